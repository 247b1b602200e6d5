// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the host's start. It reads the host configuration and the plug-in list from the working directory,
// opens the workbench frame with its task frame, initialises the listed plug-ins and shows the frame.
package com.vividsolutions.jump.workbench;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.vividsolutions.jump.util.Blackboard;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

public class JUMPWorkbench {

    private static final Logger LOGGER = Logger.getLogger(JUMPWorkbench.class);

    /** Host configuration file, in the working directory unless -properties names another. */
    private static final String CONFIGURATION_FILE = "workbench.properties";

    /** Plug-in list, in the working directory. */
    private static final String PLUGINS_FILE = "workbench-properties.xml";

    private static Properties configuration = new Properties();

    private final Blackboard blackboard = new Blackboard();

    private final WorkbenchContext context;

    private final WorkbenchFrame frame;

    public JUMPWorkbench(String title) {
        context = new WorkbenchContext(this);
        frame = new WorkbenchFrame(title, context);
    }

    /** The host configuration read at start (empty, never null, when there was no file). */
    public static Properties getConfiguration() {
        return configuration;
    }

    public WorkbenchFrame getFrame() {
        return frame;
    }

    public WorkbenchContext getContext() {
        return context;
    }

    public Blackboard getBlackboard() {
        return blackboard;
    }

    public static void main(String[] args) throws Exception {
        String propertiesFile = CONFIGURATION_FILE;
        for (int i = 0; i < args.length - 1; i++) {
            if ("-properties".equals(args[i])) {
                propertiesFile = args[i + 1];
            }
        }
        configuration = readConfiguration(new File(propertiesFile));
        final List plugInClassNames = readPlugInClassNames(new File(PLUGINS_FILE));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JUMPWorkbench workbench = new JUMPWorkbench("JUMP");
                workbench.getFrame().addTaskFrame(new TaskFrame(workbench.getContext()));
                workbench.initializePlugIns(plugInClassNames);
                workbench.getFrame().setVisible(true);
            }
        });
    }

    private void initializePlugIns(List plugInClassNames) {
        for (int i = 0; i < plugInClassNames.size(); i++) {
            String className = (String) plugInClassNames.get(i);
            try {
                PlugIn plugIn = (PlugIn) Class.forName(className).getDeclaredConstructor().newInstance();
                plugIn.initialize(new PlugInContext(context, null, null, null, null));
                LOGGER.info("Plug-in initialised: " + className);
            } catch (Exception e) {
                LOGGER.error("Plug-in not initialised: " + className, e);
            }
        }
    }

    private static Properties readConfiguration(File file) throws Exception {
        Properties properties = new Properties();
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } else {
            LOGGER.warn("No host configuration file " + file.getAbsolutePath());
        }
        return properties;
    }

    /** The text of each plug-in element of a workbench element, in file order. */
    private static List readPlugInClassNames(File file) throws Exception {
        List names = new ArrayList();
        if (!file.exists()) {
            LOGGER.warn("No plug-in list " + file.getAbsolutePath());
            return names;
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList nodes = document.getDocumentElement().getElementsByTagName("plug-in");
        for (int i = 0; i < nodes.getLength(); i++) {
            String name = nodes.item(i).getTextContent().trim();
            if (name.length() > 0) {
                names.add(name);
            }
        }
        return names;
    }
}
