INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (1, 0, '广东省', 1);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (2, 0, '浙江省', 2);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (3, 0, '江苏省', 3);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES
 (4, 1, '广州市', 4),
 (5, 1, '深圳市', 5);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES
 (6, 2, '杭州市', 6),
 (7, 2, '宁波市', 7);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES
 (8, 3, '南京市', 8),
 (9, 3, '苏州市', 9),
 (10, 3, '无锡市', 10);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (11, 4, '天河区', 11);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (12, 4, '越秀区', 12);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (13, 4, '海珠区', 13);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (14, 5, '福田区', 14);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (15, 5, '南山区', 15);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (16, 6, '西湖区', 16);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (17, 6, '上城区', 17);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (18, 7, '海曙区', 18);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (19, 7, '江北区', 19);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (20, 8, '玄武区', 20);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (21, 8, '鼓楼区', 21);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (22, 9, '姑苏区', 22);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (23, 9, '吴中区', 23);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (24, 10, '梁溪区', 24);
INSERT INTO t_sys_area_info (area_id, parent_id, area_name, sort) VALUES (25, 10, '滨湖区', 25);
