package de.syritia.blaetterkatalog.xcore.binding;

/**
 * A GL program object, holding the name GLES20.glCreateProgram gave.
 */
public class OpenGLProgram {
    private final int programId;

    public OpenGLProgram(int programId) {
        this.programId = programId;
    }

    public int getOpenGLProgramId() {
        return programId;
    }

    @Override
    public String toString() {
        return "GL Program ID " + programId;
    }
}
