package app.data;

/**
 * Forwards every call to the delegate unchanged. A subclass can override single methods. A null
 * delegate fails at the first call.
 */
public class DelegatingFloatMapper extends FloatCodec
{
    private FloatCodec delegate;

    public DelegatingFloatMapper(FloatCodec delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public float stringWidth(String string, int instCount)
    {
        return delegate.stringWidth(string, instCount);
    }

    @Override
    public float toLinear(float value)
    {
        return delegate.toLinear(value);
    }

    @Override
    public float fromLinear(float value)
    {
        return delegate.fromLinear(value);
    }

    @Override
    public float toLinearInt(int value)
    {
        return delegate.toLinearInt(value);
    }

    @Override
    public float unpackPair(int whole, int part)
    {
        return delegate.unpackPair(whole, part);
    }

    @Override
    public float packPair(int whole, int part)
    {
        return delegate.packPair(whole, part);
    }
}
