// Stand-in for the device's GPU under Robolectric, which has no EGL: it answers that OpenGL ES 2.0
// is there, so that libGDX's Android backend builds its view (see README). Tests only.
package id.renrorix.brossie.gpu;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
