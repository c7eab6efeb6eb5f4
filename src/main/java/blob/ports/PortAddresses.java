package blob.ports;

/** Makes firmware versions. */
public final class PortAddresses {

    public static PortAddress of(int major, int minor) {
        return new PortAddress(major, minor);
    }

    /**
     * Reads the version from a console's firmware text such as "V1.13" or "1.13.2": the first
     * numbers of the text in the given radix; parts (1 or 2) says how many count. Null when none.
     */
    public static PortAddress parse(String text, int parts, int radix) {
        String[] numbers = text.replaceAll("[^0-9A-Za-z.]", "").replaceAll("^[^0-9]+", "").split("\\.");
        try {
            int major = Integer.parseInt(numbers[0], radix);
            int minor = parts > 1 && numbers.length > 1 ? Integer.parseInt(numbers[1], radix) : 0;
            return new PortAddress(major, minor);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
