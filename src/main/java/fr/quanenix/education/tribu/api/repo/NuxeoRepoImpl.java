/*
 * Runs each NuxeoCommand on a session opened for the calling user, using an HttpAutomationClient
 * borrowed from a commons-pool2 pool. The client goes back to the pool whatever the outcome. The
 * factory creates clients on demand with the configured nuxeo.url, and NuxeoPoolConfig supplies
 * the pool settings.
 */
package fr.quanenix.education.tribu.api.repo;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.nuxeo.ecm.automation.client.jaxrs.impl.HttpAutomationClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Repository;

/**
 * Exécute les commandes avec un client Nuxeo emprunté au pool.
 */
@Repository
public class NuxeoRepoImpl implements NuxeoRepo {

	private final GenericObjectPool<HttpAutomationClient> pool;

	public NuxeoRepoImpl(@Value("${nuxeo.url}") final String url) {
		pool = new GenericObjectPool<>(new BasePooledObjectFactory<HttpAutomationClient>() {

			@Override
			public HttpAutomationClient create() {
				return new HttpAutomationClient(url);
			}

			@Override
			public PooledObject<HttpAutomationClient> wrap(final HttpAutomationClient client) {
				return new DefaultPooledObject<>(client);
			}
		}, new NuxeoPoolConfig());
	}

	@Override
	public Object executeCommand(final String authentifiedUser, final NuxeoCommand command) throws RepositoryException {
		// Stays null if borrowObject throws, so finally returns only a client that was actually
		// borrowed.
		HttpAutomationClient client = null;
		try {
			client = pool.borrowObject();
			return command.execute(client.getSession(authentifiedUser));
		} catch (final RepositoryException e) {
			throw e;
		} catch (final Exception e) {
			throw new RepositoryException(e);
		} finally {
			if (client != null) {
				pool.returnObject(client);
			}
		}
	}
}
