package androidx.emoji2.text;

/**
 * The description of one plain HTTP request (the shrunk build moved it into this package): a is
 * its URL, which error messages name. SpeedTestManager's delay request fills it; the response
 * steps (ResponseMapper, DispatchTask kinds 15 and 16) read it.
 */
public final class o {
    public String a;
}
