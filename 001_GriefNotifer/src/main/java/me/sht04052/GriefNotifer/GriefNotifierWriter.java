/*
 * Appends one line per call to plugins/GriefNotifier/BlockLog.yml, opening and closing the file
 * each time.
 */
package me.sht04052.GriefNotifer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class GriefNotifierWriter{

	public GriefNotifer plugin;

	
	public GriefNotifierWriter(GriefNotifer instance) {

        plugin = instance;
    }
	
	/**
	 * Static, so the listener needs no instance; an IOException from opening the file propagates
	 * to the caller.
	 */
	public static void blockprinter(String warning) throws IOException{
		PrintWriter outputStream = null;
		try {
			outputStream = new PrintWriter(new FileWriter(new File("plugins/GriefNotifier/BlockLog.yml"), true));
			outputStream.println(warning);
		}	finally	{
			if(outputStream != null)	{
				outputStream.close();
			}

		}
	}
	
	
}
