/*
 * Checks that ConfigManager reads services.xml by XPath, and that it refuses an unreadable file.
 */
package com.weldelin.oms.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;
import org.junit.Test;

public class ConfigManagerTest
{
	@Test
	public void eachServiceNodeReadsItsOwnValues() throws Exception
	{
		ConfigManager manager=new ConfigManager();
		manager.init("src/test/resources/services.xml");
		List<Node> services=manager.getNodes("/root/service");
		assertEquals(5,services.size());
		// The second service element is copied into its own document, so paths begin at /service.
		// A path that selects nothing yields the empty string.
		ConfigManager second=new ConfigManager((Element)services.get(1));
		assertEquals("cmlocal",second.getValue("/service/servicename"));
		assertEquals("7602",second.getValue("/service/transport/rvservice"));
		assertEquals("",second.getValue("/service/dist_servicename"));
	}

	@Test
	public void unreadableFileIsRefused()
	{
		// The read error from the missing file reaches the caller wrapped in ConfigException.
		assertThrows(ConfigException.class,()->new ConfigManager().init("src/test/resources/missing.xml"));
	}
}
