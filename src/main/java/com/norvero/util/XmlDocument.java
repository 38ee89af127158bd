/*
 * Contract for a class that parses the XML file named by fileName.
 */
package com.norvero.util;

public interface XmlDocument
{
	public void parserXml(String fileName);
}
