package com.velbeno.utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a command line and reads its output.
 */
public class Processes {

    /** The first line that the command prints; "" when it prints none or can't run. */
    public static String readFirstLine(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
