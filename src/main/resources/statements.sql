# Named queries of the diagnosis engine on a content database (DatabaseFactory.loadStatements).
# Each entry is one query id = SQL; the ? marks take the caller's arguments in order.
query.modelversion=SELECT value FROM metadata WHERE name = 'modelversion'
query.geteculist=SELECT ecu_id, countryGroup FROM ecu ORDER BY ecu_id
query.getvariantdata=SELECT variantData FROM ecu WHERE ecu_id = ?
query.getEcuInfo=SELECT infoData FROM ecu WHERE ecu_id = ?
query.getecuidentdata=SELECT identData FROM ecu WHERE ecu_id = ?
query.getecucomcontroller=SELECT comController FROM ecu WHERE ecu_id = ?
query.getvariantnames=SELECT variant_id, shortname FROM variant WHERE ecu_id = ? ORDER BY variant_id
query.getpduinfo=SELECT protocolInfo FROM variant WHERE variant_id = ?
query.getprotocoldata=SELECT protocolData AS data FROM variant WHERE variant_id = ?
query.getservicemap=SELECT service_id, shortname FROM service WHERE variant_id = ?
query.getservice=SELECT service_data FROM service WHERE service_id = ? AND variant_id = ?
query.getservices=SELECT service_data FROM service WHERE variant_id = ?
query.getavmap=SELECT av_id, shortname FROM av WHERE variant_id = ?
query.getav.avid=SELECT av_data FROM av WHERE av_id = ? AND variant_id = ?
query.getav.all=SELECT av_data FROM av WHERE variant_id = ?
query.getav.visibility=SELECT shortname AS av_shortname_ref FROM av WHERE variant_id = ? AND visible = 1
query.getav.visible.conditions=SELECT visible_condition FROM av WHERE av_id = ?
query.getav.group.list=SELECT av_group_id, av_group_shortname FROM av_group WHERE variant_id = ?
query.getav.group.list.sorted=SELECT av_group_shortname FROM av_group WHERE variant_id = ? ORDER BY sort_order, av_group_shortname
query.getav.group.avnames=SELECT av_shortname_ref FROM av_group_member WHERE av_group_id = ?
query.getact.list=SELECT act_id, shortname FROM act WHERE variant_id = ?
query.getact=SELECT act_data FROM act WHERE act_id = ? AND variant_id = ?
query.getact.visibility=SELECT shortname AS act_shortname_ref FROM act WHERE variant_id = ? AND visible = 1
query.getact.visible.conditions=SELECT visible_condition FROM act WHERE act_id = ?
query.getact.event=SELECT actuator_sequence_event FROM act_event WHERE act_sequence = ?
query.getseq.group.list=SELECT sequence_group_id, sequence_group_shortname FROM sequence_group WHERE act_id = ?
query.getseq.group.seqnames=SELECT sequence_shortname_ref FROM sequence_group_member WHERE act_id = ?
query.getseq.visible.conditions=SELECT visible_condition FROM sequence_group WHERE sequence_group_id = ?
query.getseq.startevent=SELECT start_event_id FROM sequence_start WHERE trigger_name = ? AND auto_start = ?
query.getseq.event=SELECT sequence_event_data FROM sequence_event WHERE seq_qkey = ? AND trigger_id = ?
query.getdtc=SELECT dtc_data FROM dtc WHERE variant_id = ? AND shortname = ?
query.get.not.restricted.dtc=SELECT dtc_data FROM dtc WHERE variant_id = ? AND shortname = ? AND restricted = 0
query.getdtc.condition=SELECT conditionCode, conditionValue FROM dtc_condition WHERE variant_id = ? AND shortname = ?
query.getdtc.global=SELECT dtc_data FROM dtc_global WHERE brand_code = ? AND shortname = ?
query.getdtc.condition.global=SELECT conditionCode, conditionValue FROM dtc_global_condition WHERE brand_code = ? AND shortname = ?
query.getdtc.data=SELECT dtc_read_data FROM dtc_read WHERE info_service_id = ?
query.cleardtc.data=SELECT dtc_clear_data FROM dtc_clear WHERE service_id = ?
query.getconstant=SELECT value FROM constant WHERE ecu_id = ? AND name = ?
query.textmap.singledata=SELECT textdef FROM textmap WHERE ecu_id = ? AND shortname = ?
query.getnegative.responsetable=SELECT shortname, nrt_data FROM negative_response_table WHERE variant_id = ?
query.getsystemfunction=SELECT systemfunction FROM system_function WHERE group_id = ?
query.prepostmap.data=SELECT shortname, prepostservicedata FROM prepost_service WHERE variant_id = ?
query.uuids.per.ecu=SELECT variantname, avname, uuid FROM uuid_map WHERE ecu_variant_id = ?
query.variantcoding=SELECT variant_coding_data FROM variant_coding WHERE variant_coding_id = ?
query.variantcoding.data=SELECT variant_coding_tree_node FROM variant_coding_node WHERE variant_id = ? AND variant_coding_id = ?
query.getIdentMapData=SELECT data FROM ident_map WHERE variant_id = ? AND customer_id = ?
