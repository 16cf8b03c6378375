package com.weldelin.oms.cfg;

import java.io.File;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * Reads settings from an XML configuration by absolute XPath. A manager made over one element
 * reads a copy of it as its own document, so absolute paths start at that element.
 */
public class ConfigManager
{
	private Document document=null;

	public ConfigManager()
	{
	}
	public ConfigManager(Element element)
	{
		document=DocumentHelper.createDocument(element.createCopy());
	}
	public void init(String configfile) throws ConfigException
	{
		try
		{
			document=new SAXReader().read(new File(configfile));
		}
		catch(DocumentException e)
		{
			throw new ConfigException("Cannot read configuration file ["+configfile+"]",e);
		}
	}
	/**
	 * The text of the node the path selects, as written, or "" where nothing matches.
	 */
	public String getValue(String xpath)
	{
		Node node=document.selectSingleNode(xpath);
		return node==null ? "" : node.getText();
	}
	public List<Node> getNodes(String xpath)
	{
		return document.selectNodes(xpath);
	}
}
