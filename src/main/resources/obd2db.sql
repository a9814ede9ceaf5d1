# Named queries of the engine on the generic OBD II database (Obd2DatabaseUtil.loadSqlProperties).
query.version=SELECT version FROM obd2_version
query.dtc.1939=SELECT spn_data, fmi_data FROM obd2_dtc_j1939 WHERE spn = ? AND fmi = ?
query.dtc.wwh=SELECT path, type FROM obd2_dtc_wwh WHERE system = ? AND code = ? AND source_id = ?
query.dtc.default=SELECT data FROM obd2_dtc WHERE system = ? AND code = ?
query.pidlist.all=SELECT data FROM obd2_pidlist ORDER BY pid
