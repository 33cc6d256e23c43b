-- Seed data of the mobile access server; loaded at start after schema.sql.
INSERT INTO TBL_GOODS VALUES (1, '移动展业手册', 'images/goods/1.png');
INSERT INTO TBL_GOODS VALUES (2, '客户服务指南', 'images/goods/2.png');
INSERT INTO EIS_MOBI_APP_CATE VALUES (1, '移动展业');
INSERT INTO EIS_MOBI_DEVICE_TYPE VALUES ('1', 'iPad');
INSERT INTO EIS_MOBI_DEVICE_TYPE VALUES ('2', 'iPhone');
INSERT INTO EIS_MOBI_DEVICE_TYPE VALUES ('3', 'Android');
INSERT INTO EIS_MOBI_OS_TYPE VALUES ('1', 'iOS');
INSERT INTO EIS_MOBI_OS_TYPE VALUES ('2', 'Android');
-- app types: 78 the phone app (79 its iPhone build), 3 the gateway's default, 2004 the mobile portal (plants of the user platform)
INSERT INTO EIS_MOBI_APP_TYPE VALUES (78, 1, 'PrisonService', '移动服务', 'prisonservice://', 'prisonservice/', 'prisonservice.png', 1, 2, 3, 1, 0, 2);
INSERT INTO EIS_MOBI_APP_TYPE VALUES (3, 1, 'Gateway', '接入端', NULL, 'gateway/', NULL, 0, 2, 3, 0, 0, 2);
INSERT INTO EIS_MOBI_APP_TYPE VALUES (79, 1, 'PrisonServiceIOS', '移动服务(iPhone)', 'prisonservice://', 'prisonservice-ios/', 'prisonservice.png', 1, 1, 2, 1, 0, 2);
INSERT INTO EIS_MOBI_APP_TYPE VALUES (2004, 1, 'Portal', '移动门户', NULL, 'portal/', NULL, 0, 2, 3, 0, 0, 4);
-- versions of the phone app: 0.9.0 withdrawn, 1.0.0 still allowed, 1.1.0 the newest
INSERT INTO EIS_MOBI_VERSION VALUES (1, 78, '0.9.0', TO_DATE('2026-01-10', 'YYYY-MM-DD'), '试用版本', 1, 0,
  '''http://localhost:8080/mobile/download?sAction=loadApk&versionId=1''', NULL, SYSDATE, 1, 0, 0);
INSERT INTO EIS_MOBI_VERSION VALUES (2, 78, '1.0.0', TO_DATE('2026-06-01', 'YYYY-MM-DD'), '首个版本', 1, 1,
  '''http://localhost:8080/mobile/download?sAction=loadApk&versionId=2''', NULL, SYSDATE, 1, 0, 0);
INSERT INTO EIS_MOBI_VERSION VALUES (3, 78, '1.1.0', TO_DATE('2026-11-01', 'YYYY-MM-DD'), '修复登录问题|_|新增消息', 1, 1,
  '''http://localhost:8080/mobile/download?sAction=loadApk&versionId=3''', NULL, SYSDATE, 1, 0, 0);
INSERT INTO EIS_MOBI_VERSION VALUES (4, 79, '1.1.0', TO_DATE('2026-11-01', 'YYYY-MM-DD'), '修复登录问题', 1, 1,
  '''itms-services://?action=download-manifest&url=http://localhost:8080/mobile/download?sAction=loadIpa%26versionId=4''', NULL, SYSDATE, 1, 0, 0);
-- a blacklisted device
INSERT INTO EIS_MOBI_DEVICE VALUES (1, 3, 'LOST-DEVICE-0001', '已挂失设备', SYSDATE, NULL, 1, SYSDATE, 1, SYSDATE, 1);
-- forwarded calls: last URI segment -> plant of the backend
INSERT INTO EIS_MOBI_TRANSFER VALUES (1, '业务后台', 'backendService', '3', 'hessian');
INSERT INTO EIS_MOBI_TRANSFER VALUES (2, '停用后台', 'closedService', '5', 'hessian');
-- the user platform's users and a lockable business table
INSERT INTO FS_USER VALUES (1001, 'zhangsan@union', '张三', '8600', '01');
INSERT INTO FS_DOCUMENT VALUES (1, '投保单 0001', 'Y', 1001);
INSERT INTO FS_DOCUMENT VALUES (2, '投保单 0002', 'N', NULL);
-- the user platform's agents and bank employees, read where this plant is the user platform
INSERT INTO FS_AGENT (AGENT_ID, AGENT_CODE, USER_ID, REAL_NAME, ORGAN_ID, RENEW_AGENT_ID) VALUES ('A001', 'C001', '1001', '张三', '8600', 'A002');
INSERT INTO FS_AGENT (AGENT_ID, AGENT_CODE, USER_ID, REAL_NAME, ORGAN_ID) VALUES ('A002', 'C002', '1004', '赵六', '8601');
INSERT INTO FS_BANK_EMPLOYEE (USER_ID, AGENT_ID, BANK, ZONE, DEPT, TELLER) VALUES ('1001', 'A001', '工商银行', '华东', '营业部', 'T01');
