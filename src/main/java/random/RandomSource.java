package random;

/**
 * A source of random numbers.
 */
public abstract class RandomSource {

    /**
     * @param mixer a value folded into the result
     * @return the next random int combined with {@code mixer}
     */
    public abstract int nextMixedInt(int mixer);

    /**
     * @return the next random int
     */
    public abstract int nextInt();

    /**
     * @param bound the exclusive upper bound, which must be positive
     * @return the next random int in [0, bound)
     */
    public abstract int nextBoundedInt(int bound);

    /**
     * @return the next random long
     */
    public abstract long nextLong();
}
