-- Seed data of the mobile access server; loaded at start after schema.sql.
INSERT INTO TBL_GOODS VALUES (1, '移动展业手册', 'images/goods/1.png');
INSERT INTO TBL_GOODS VALUES (2, '客户服务指南', 'images/goods/2.png');
