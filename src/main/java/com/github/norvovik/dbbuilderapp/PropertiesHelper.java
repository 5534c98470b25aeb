/*
 * Keeps a java.util.Properties bound to one file path: load reads the file into memory, get, set
 * and remove work only on that in-memory copy, and nothing reaches the file until save, which
 * rewrites it as a whole.
 */
package com.github.norvovik.dbbuilderapp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

public class PropertiesHelper 
{
	private Properties properties;
	private String filepath;
	private OutputStream output;
	private InputStream input;
	
	PropertiesHelper(String filepath)
	{
		this.filepath = filepath;
		properties = new Properties();
	}
	
	/**
	 * A missing file is ignored and leaves the properties empty, so get then returns null for
	 * every key; any other read error is thrown.
	 */
	public void load() throws IOException {
		try {
			input = new FileInputStream(filepath);
			properties.load(input);
			input.close();
		} catch (FileNotFoundException e) {
			// uzivatel zadal cestu k neexistujicimu souboru
		}
	}
	
	public String get(final String key) {
		return properties.getProperty(key);
	}
	
	public void set(final String key, final String value)
	{
		properties.setProperty(key, value);
	}
	
	public void remove(final String key)
	{
		properties.remove(key);
	}
	
	/**
	 * Writes every current entry, replacing the file's previous contents; passing null as the
	 * comment writes no comment line.
	 */
	public void save() throws IOException
	{
		output = new FileOutputStream(filepath);
		properties.store(output, null);
		output.close();
	}
	
	/**
	 * Iterates over the live key set of the underlying properties, not a snapshot.
	 */
	public Iterator<Object> keySet()
	{
		return properties.keySet().iterator();
	}
}
