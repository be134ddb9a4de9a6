/*
 * Forwards every FloatCodec scoring calculation unchanged to a wrapped codec, so a subclass can
 * override single methods and keep the delegate's behaviour for the rest.
 */
package app.data;

public class DelegatingFloatMapper extends FloatCodec
{
    private FloatCodec delegate;

    /**
     * The delegate is stored as given; a null delegate only fails once a method is called.
     */
    public DelegatingFloatMapper(FloatCodec delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public float lengthNorm(String field, int numTerms)
    {
        return delegate.lengthNorm(field, numTerms);
    }

    @Override
    public float queryNorm(float sumOfSquaredWeights)
    {
        return delegate.queryNorm(sumOfSquaredWeights);
    }

    @Override
    public float tf(float freq)
    {
        return delegate.tf(freq);
    }

    @Override
    public float sloppyFreq(int distance)
    {
        return delegate.sloppyFreq(distance);
    }

    @Override
    public float idf(int docFreq, int numDocs)
    {
        return delegate.idf(docFreq, numDocs);
    }

    @Override
    public float coord(int overlap, int maxOverlap)
    {
        return delegate.coord(overlap, maxOverlap);
    }
}
