/*
 * Holds a URL and a file name as a mutable pair. The constructor runs preInit, init and postInit
 * in that order, and only init does any work, setting url to null and fileName to the empty
 * string.
 */
package edu.kit.mcda.wrapper.applet.io;

import java.net.URL;

public class WebFile {
    private URL url;
    private String fileName;

    public WebFile() {
        this.preInit();
        this.init();
        this.postInit();
    }

    private void preInit() {
    }

    private void init() {
        this.initDefaults();
    }

    private void postInit() {
    }

    private void initDefaults() {
        this.url = null;
        this.fileName = "";
    }

    @Override
    public String toString() {
        // Returns the stored file name unchanged, which is null if setFileName was given null.
        return this.fileName;
    }

    // --- getters and setter
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String _fileName) {
        this.fileName = _fileName;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }
}
