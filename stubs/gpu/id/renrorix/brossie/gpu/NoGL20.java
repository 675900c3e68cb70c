// Stand-in for the GPU on libGDX's headless backend, which sets no Gdx.gl: every GL call does
// nothing, a new object gets a handle and a status query (compile, link) reports success (see README). Tests only.
package id.renrorix.brossie.gpu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class NoGL20 {
    public static void install() {
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("glGetShaderiv") && args[1].equals(GL20.GL_COMPILE_STATUS)
                    || name.equals("glGetProgramiv") && args[1].equals(GL20.GL_LINK_STATUS))
                    ((IntBuffer) args[2]).put(0, GL20.GL_TRUE);
                if (name.endsWith("InfoLog")) return "";
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                // A new shader, program, texture or buffer gets a handle; anything else, no error
                if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
                return null;
            });
    }
}
