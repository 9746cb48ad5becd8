package app.erase.gesture;

/**
 * Error listener that drops request failures, so the grid stays empty.
 */
public class IgnoreErrorListener implements c.b.b.p.a_2 {

    public IgnoreErrorListener(OnlineStickerFragment fragment) {
    }

    @Override
    public void a(c.b.b.t error) {
        //ignore
    }
}
