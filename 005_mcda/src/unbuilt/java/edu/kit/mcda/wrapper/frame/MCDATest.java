/*
 * Builds an MCDAFrame from one fixed XML file path as a quick startup check.
 */
package edu.kit.mcda.wrapper.frame;

import java.io.File;

public class MCDATest {

    public static void main(String[] args) {
        //Start runtime test:
        File xmlFile = new File("/home/user/projects/mcda/MCDA-GUI/examples/multilang.xml");
        //Create frame:
        try {
            MCDAFrame frame = new MCDAFrame(xmlFile);
        } catch (Throwable t) {
            t.printStackTrace();
            // Any Throwable, errors included, stops the process with exit status -1.
            System.exit(-1);
        }
    }
}
