package blob.midi;

/** Maps MIDI messages onto a console's parameters. */
public interface MidiMapper {
}
