/*
 * Volley error listener that drops every failure, so a failed sticker-list request leaves the
 * online grid without an adapter and shows no message.
 */
package app.erase.gesture;

public class IgnoreErrorListener implements com.android.volley.Response.ErrorListener {

    public IgnoreErrorListener(OnlineStickerFragment fragment) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        //ignore
    }
}
