package blob.transfer;

/** A compressor's transfer curve: the output level for an input level, both from 0 to 1. */
public interface CompressorTransfer {
    float output(float input);
}
