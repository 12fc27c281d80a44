package com.norvovia.bubba.storage;

import com.norvovia.bubba.Bubba;
import com.jolbox.bonecp.BoneCP;
import com.jolbox.bonecp.BoneCPConfig;

/**
 * Controls and handles all connections to the MySQL database.
 */
public class DatabaseManager {

	private DatabaseClient[] databaseClients;
	private BoneCP connectionPool;
	private Thread databaseCheckatorMonitor;

	public DatabaseManager() {
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();

			BoneCPConfig boneCPConfig = new BoneCPConfig();
			boneCPConfig.setJdbcUrl("jdbc:mysql://" + Bubba.getCurrentSettings().get("jdbc.bubba.host") + "/" + Bubba.getCurrentSettings().get("jdbc.bubba.database"));
			boneCPConfig.setUsername(Bubba.getCurrentSettings().get("jdbc.bubba.username"));
			boneCPConfig.setPassword(Bubba.getCurrentSettings().get("jdbc.bubba.password"));
			// 2 partitions × 20 connections allow at most 40 pooled connections.
			boneCPConfig.setPartitionCount(2);
			boneCPConfig.setMaxConnectionsPerPartition(20);

			this.connectionPool = new BoneCP(boneCPConfig);
			// 20 × 2 = 40 clients, one per possible pool connection.
			this.databaseClients = new DatabaseClient[boneCPConfig.getMaxConnectionsPerPartition() * boneCPConfig.getPartitionCount()];

			for (int i = 0; i < this.databaseClients.length; i++) {
				this.databaseClients[i] = new DatabaseClient();
			}

			// Closes connections of free clients idle for more than a minute; keeps running after errors, ends when interrupted.
			this.databaseCheckatorMonitor = new Thread(() -> {
				while (true) {
					try {
						while(true) {
							for (DatabaseClient forDatabaseClient : databaseClients) {
								// A free, open client idle for more than 60000 ms is closed. Since
								// the check runs every 120 s, an idle connection can stay open for
								// up to about 180 s.
								if (System.currentTimeMillis() - forDatabaseClient.getIdleTime() > 60000
										&& !forDatabaseClient.getIsConnectionClosed() && forDatabaseClient.getIsFree()) {
									forDatabaseClient.leaveConnection(true);
								}
							}
							Thread.sleep(1000*120);
						}
					} catch (InterruptedException ex) {
						return;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			this.databaseCheckatorMonitor.start();
		} catch (Exception e) {
			// Without its pool the server can't do its work: the start fails.
			throw new RuntimeException("Can't start the DatabaseSystem!", e);
		}
	}

	/**
	 * Description: Gets a free client from the current connection pool, opening
	 * a connection for it if needed; returns null if no client is free.
	 */
	public synchronized DatabaseClient getFreeDatabaseClient() throws Exception {
		DatabaseClient databaseClient = null;

		for (DatabaseClient forDatabaseClient : this.databaseClients) {
			if (!forDatabaseClient.getIsFree()) {
				continue;
			}

			if (forDatabaseClient.getIsConnectionClosed()) {
				forDatabaseClient.prepareConnection(this.connectionPool.getConnection());
			} else {
				forDatabaseClient.markInUse();
			}

			databaseClient = forDatabaseClient;
			break;
		}

		return databaseClient;
	}

	public void stop() {
		this.databaseCheckatorMonitor.interrupt();
		this.connectionPool.shutdown();
	}
}
