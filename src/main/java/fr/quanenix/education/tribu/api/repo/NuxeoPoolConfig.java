package fr.quanenix.education.tribu.api.repo;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.nuxeo.ecm.automation.client.jaxrs.impl.HttpAutomationClient;

public class NuxeoPoolConfig extends GenericObjectPoolConfig<HttpAutomationClient> {

	public NuxeoPoolConfig() {

	}

	@Override
	public boolean getJmxEnabled() {
		// Pool objects are not registered with JMX.
		return false;
	}

	// time to elapse before a session can be evicted
	@Override
	public long getMinEvictableIdleTimeMillis() {
		// 10 minutes, 600,000 ms.
		return 1000 * 60 * 10;
	}

	// tells if idle pooled objects must be tested before eviction - required in
	// order to detect closed connections
	@Override
	public boolean getTestWhileIdle() {
		return true;
	}

	// period between session eviction runs
	@Override
	public long getTimeBetweenEvictionRunsMillis() {
		// 5 minutes, 300,000 ms. With the 10-minute idle limit, an idle client can remain up to
		// about 15 minutes before a run evicts it.
		return 1000 * 60 * 5;
	}

}
