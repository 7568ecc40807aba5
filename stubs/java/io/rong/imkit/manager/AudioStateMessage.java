// Stand-in for RongCloud IMKit's AudioStateMessage (SDK not served): a message between the states of the
// voice-input recorder (what = event code, obj = payload). The app only names the type.
package io.rong.imkit.manager;

public class AudioStateMessage {
    public int what;
    public Object obj;

    public static AudioStateMessage obtain() {
        return new AudioStateMessage();
    }
}
