/*
 * Holds a major and minor number, ordered by major first and by minor only when the majors are
 * equal, so 1.13 sorts before 2.0. equals agrees with that order, the hash is major times 1000
 * plus minor (1.13 gives 1013), and the text form is major.minor.
 */
package blob.ports;

/** A firmware version, major.minor ("port" is the name the device definitions use). */
public final class PortAddress implements Comparable<PortAddress> {
    public final int major;
    public final int minor;

    public PortAddress(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public int compareTo(PortAddress other) {
        return this.major != other.major ? Integer.compare(this.major, other.major) : Integer.compare(this.minor, other.minor);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PortAddress && this.compareTo((PortAddress) other) == 0;
    }

    @Override
    public int hashCode() {
        return this.major * 1000 + this.minor;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor;
    }
}
