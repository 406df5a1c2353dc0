/*
 * Stands in for the GPU that Robolectric lacks: a Robolectric shadow of android.opengl.GLES20
 * answering as a working OpenGL ES 2.0 device that draws nothing. It hands out fresh object names,
 * compiles every shader that has a source, links a program that has a compiled vertex and fragment
 * shader, gives the attributes and uniforms its sources declare locations by name (-1 for other
 * names, as a device does for inactive ones), reports sane limits (GL_MAX_TEXTURE_SIZE 4096),
 * complete framebuffers and, through the unshadowed glGetError, GL_NO_ERROR. It remembers the
 * texture bindings and the viewport; ShadowGLUtils records texture sizes. The other calls are
 * Robolectric's no-op natives. State belongs to a Context: ShadowGLThread gives each GL thread its
 * own and makes it current for its steps (it stays current until another thread's step).
 * Registered for every run in src/test/resources/robolectric.properties.
 */
package com.bririlin.tecdoc.gl;

import android.opengl.GLES20;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {

    /** The GL state of one EGL context. */
    static final class Context {
        int lastName;
        final Map<Integer, Shader> shaders = new HashMap<>();
        final Map<Integer, Program> programs = new HashMap<>();
        /** Texture name to {width, height}; {0, 0} until an image is uploaded. */
        final Map<Integer, int[]> textures = new HashMap<>();
        /** Texture unit index to the texture bound to its GL_TEXTURE_2D. */
        final Map<Integer, Integer> boundTextures = new HashMap<>();
        int activeUnit;
        final int[] viewport = new int[4];
    }

    static final class Shader {
        final int type;
        String source;
        boolean compiled;

        Shader(int type) {
            this.type = type;
        }
    }

    static final class Program {
        final List<Shader> attached = new ArrayList<>();
        boolean linked;
        final Map<String, Integer> attributes = new HashMap<>();
        final Map<String, Integer> uniforms = new HashMap<>();
    }

    private static final Pattern COMMENT = Pattern.compile("//[^\n]*|/\\*.*?\\*/", Pattern.DOTALL);
    private static final Pattern DECLARATION = Pattern.compile(
            "\\b(attribute|uniform)\\s+(?:(?:lowp|mediump|highp)\\s+)?\\w+\\s+([^;]+);");
    private static final Pattern ARRAY = Pattern.compile("(\\w+)\\s*\\[\\s*(\\d+)\\s*\\]");

    private static volatile Context current = new Context();

    static Context current() {
        return current;
    }

    static void makeCurrent(Context context) {
        current = context;
    }

    /** Width and height of a texture of the current context, or null if it does not exist. */
    public static int[] textureSize(int texture) {
        int[] size = current.textures.get(texture);
        return size == null ? null : size.clone();
    }

    private static void gen(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) {
            names[offset + i] = ++current.lastName;
        }
    }

    @Implementation
    protected static int glCreateShader(int type) {
        if (type != GLES20.GL_VERTEX_SHADER && type != GLES20.GL_FRAGMENT_SHADER) {
            return 0;
        }
        Context c = current;
        c.shaders.put(++c.lastName, new Shader(type));
        return c.lastName;
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        Shader s = current.shaders.get(shader);
        if (s != null) {
            s.source = source;
        }
    }

    @Implementation
    protected static void glCompileShader(int shader) {
        Shader s = current.shaders.get(shader);
        if (s != null) {
            s.compiled = s.source != null;
        }
    }

    @Implementation
    protected static void glDeleteShader(int shader) {
        current.shaders.remove(shader);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        Shader s = current.shaders.get(shader);
        if (s == null) {
            return;
        }
        params[offset] = pname == GLES20.GL_COMPILE_STATUS && s.compiled ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        Shader s = current.shaders.get(shader);
        return s == null || s.compiled ? "" : "no source";
    }

    @Implementation
    protected static int glCreateProgram() {
        Context c = current;
        c.programs.put(++c.lastName, new Program());
        return c.lastName;
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        Program p = current.programs.get(program);
        Shader s = current.shaders.get(shader);
        if (p != null && s != null && !p.attached.contains(s)) {
            p.attached.add(s);
        }
    }

    /** Links if a compiled vertex and fragment shader are attached; numbers what they declare. */
    @Implementation
    protected static void glLinkProgram(int program) {
        Program p = current.programs.get(program);
        if (p == null) {
            return;
        }
        boolean vertex = false, fragment = false;
        p.attributes.clear();
        p.uniforms.clear();
        for (Shader s : p.attached) {
            vertex |= s.compiled && s.type == GLES20.GL_VERTEX_SHADER;
            fragment |= s.compiled && s.type == GLES20.GL_FRAGMENT_SHADER;
            if (s.source == null) {
                continue;
            }
            Matcher m = DECLARATION.matcher(COMMENT.matcher(s.source).replaceAll(" "));
            while (m.find()) {
                boolean attribute = m.group(1).equals("attribute");
                if (attribute && s.type != GLES20.GL_VERTEX_SHADER) {
                    continue;
                }
                Map<String, Integer> locations = attribute ? p.attributes : p.uniforms;
                for (String name : m.group(2).split(",")) {
                    name = name.trim();
                    Matcher array = ARRAY.matcher(name);
                    int count = array.matches() ? Integer.parseInt(array.group(2)) : 1;
                    name = array.matches() ? array.group(1) : name;
                    if (locations.containsKey(name)) {
                        continue;
                    }
                    int location = locations.size();
                    locations.put(name, location);
                    for (int i = 0; count > 1 && i < count; i++) {
                        locations.put(name + "[" + i + "]", location + i);
                    }
                }
            }
        }
        p.linked = vertex && fragment;
    }

    @Implementation
    protected static boolean glIsProgram(int program) {
        return current.programs.containsKey(program);
    }

    @Implementation
    protected static void glDeleteProgram(int program) {
        current.programs.remove(program);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        Program p = current.programs.get(program);
        if (p == null) {
            return;
        }
        params[offset] = pname == GLES20.GL_LINK_STATUS && p.linked ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        Program p = current.programs.get(program);
        return p == null || p.linked ? "" : "no compiled vertex and fragment shader attached";
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        Program p = current.programs.get(program);
        return p == null || !p.linked ? -1 : p.attributes.getOrDefault(name, -1);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        Program p = current.programs.get(program);
        return p == null || !p.linked ? -1 : p.uniforms.getOrDefault(name, -1);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        gen(n, textures, offset);
        for (int i = 0; i < n; i++) {
            current.textures.put(textures[offset + i], new int[2]);
        }
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            int texture = textures[offset + i];
            current.textures.remove(texture);
            current.boundTextures.values().removeIf(bound -> bound == texture);
        }
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        current.activeUnit = texture - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        if (target == GLES20.GL_TEXTURE_2D) {
            if (texture != 0) {
                current.textures.putIfAbsent(texture, new int[2]);
            }
            current.boundTextures.put(current.activeUnit, texture);
        }
    }

    /** The texture bound to GL_TEXTURE_2D of the active unit, 0 if none. */
    static int boundTexture() {
        return current.boundTextures.getOrDefault(current.activeUnit, 0);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        gen(n, buffers, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        gen(n, framebuffers, offset);
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        int[] v = current.viewport;
        v[0] = x;
        v[1] = y;
        v[2] = width;
        v[3] = height;
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        switch (pname) {
            case GLES20.GL_MAX_TEXTURE_SIZE:
                params[offset] = 4096;
                break;
            case GLES20.GL_MAX_TEXTURE_IMAGE_UNITS:
            case GLES20.GL_MAX_VERTEX_ATTRIBS:
                params[offset] = 16;
                break;
            case GLES20.GL_VIEWPORT:
                System.arraycopy(current.viewport, 0, params, offset, 4);
                break;
            case GLES20.GL_ACTIVE_TEXTURE:
                params[offset] = GLES20.GL_TEXTURE0 + current.activeUnit;
                break;
            case GLES20.GL_TEXTURE_BINDING_2D:
                params[offset] = boundTexture();
                break;
            default:
                params[offset] = 0;
        }
    }
}
