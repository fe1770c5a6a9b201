package random;

/**
 * Combines two ints into one whose bits all depend on every bit of both.
 */
public final class BitMixer {

    private BitMixer() {
    }

    /**
     * XORs the two values and runs the result through the 32-bit finalizer of MurmurHash3, so a
     * change of any input bit flips about half of the output bits.
     */
    public static int mix(final int value, final int mixer) {
        int h = value ^ mixer;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h;
    }
}
