package c.d.a.a.a.a.a;

import com.github.junrar.Archive;

import java.io.File;

/** Stand-in for junrar's Archive under its shipped short name: D() tells whether the rar needs a password. */
public class a extends Archive {
    public a(File file, String password) throws Exception {
        super(file, password);
    }

    public boolean D() throws Exception {
        return isPasswordProtected();
    }
}
