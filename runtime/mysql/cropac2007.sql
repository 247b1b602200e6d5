-- Catalogo de SigPac-CroPac para MySQL/MariaDB (modo remoto): las tablas y filas del catalogo local
-- HSQLDB/cropac2007-HSQL, una tabla tras otra (CREATE TABLE y sus filas). El README dice como cargarlo.
SET NAMES utf8mb4;
SET FOREIGN_KEY_CHECKS=0;

CREATE TABLE asigd_application(id_application BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_class VARCHAR(255) NOT NULL,tx_name VARCHAR(255) NOT NULL,nu_order BIGINT,tx_description VARCHAR(255),UNIQUE(tx_name));
INSERT INTO asigd_application VALUES(1,'JUMP','SigPac-CroPac',1,'Croquis de olivar CroPac sobre SIGPAC');

CREATE TABLE asigd_application_layer(id_application_layer BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,lg_selectionable BOOLEAN NOT NULL,lg_edit BOOLEAN NOT NULL,id_application BIGINT NOT NULL,id_layer BIGINT NOT NULL,FOREIGN KEY(id_application) REFERENCES asigd_application(id_application),FOREIGN KEY(id_layer) REFERENCES asigd_layer(id_layer));
INSERT INTO asigd_application_layer VALUES(1,FALSE,FALSE,1,1);
INSERT INTO asigd_application_layer VALUES(2,TRUE,FALSE,1,2);
INSERT INTO asigd_application_layer VALUES(3,TRUE,FALSE,1,3);
INSERT INTO asigd_application_layer VALUES(4,TRUE,FALSE,1,4);
INSERT INTO asigd_application_layer VALUES(5,TRUE,FALSE,1,5);
INSERT INTO asigd_application_layer VALUES(6,TRUE,FALSE,1,6);
INSERT INTO asigd_application_layer VALUES(7,TRUE,FALSE,1,7);
INSERT INTO asigd_application_layer VALUES(8,TRUE,FALSE,1,8);
INSERT INTO asigd_application_layer VALUES(9,TRUE,FALSE,1,9);
INSERT INTO asigd_application_layer VALUES(10,TRUE,FALSE,1,10);
INSERT INTO asigd_application_layer VALUES(11,TRUE,FALSE,1,11);
INSERT INTO asigd_application_layer VALUES(12,TRUE,FALSE,1,12);
INSERT INTO asigd_application_layer VALUES(13,TRUE,FALSE,1,13);
INSERT INTO asigd_application_layer VALUES(14,TRUE,FALSE,1,14);
INSERT INTO asigd_application_layer VALUES(15,TRUE,TRUE,1,15);
INSERT INTO asigd_application_layer VALUES(16,TRUE,TRUE,1,16);

CREATE TABLE asigd_application_module(id_application_module BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,nu_order BIGINT NOT NULL,lg_add_separator BOOLEAN NOT NULL,id_application BIGINT NOT NULL,id_module BIGINT NOT NULL,FOREIGN KEY(id_application) REFERENCES asigd_application(id_application),FOREIGN KEY(id_module) REFERENCES asigd_module(id_module));
INSERT INTO asigd_application_module VALUES(1,10,FALSE,1,1);
INSERT INTO asigd_application_module VALUES(2,20,FALSE,1,2);
INSERT INTO asigd_application_module VALUES(3,30,FALSE,1,3);
INSERT INTO asigd_application_module VALUES(4,40,FALSE,1,4);
INSERT INTO asigd_application_module VALUES(5,50,FALSE,1,5);
INSERT INTO asigd_application_module VALUES(6,60,FALSE,1,6);
INSERT INTO asigd_application_module VALUES(7,70,FALSE,1,7);
INSERT INTO asigd_application_module VALUES(8,80,FALSE,1,8);
INSERT INTO asigd_application_module VALUES(9,90,FALSE,1,9);
INSERT INTO asigd_application_module VALUES(10,100,TRUE,1,10);
INSERT INTO asigd_application_module VALUES(11,110,FALSE,1,11);
INSERT INTO asigd_application_module VALUES(12,120,FALSE,1,12);
INSERT INTO asigd_application_module VALUES(13,130,TRUE,1,13);
INSERT INTO asigd_application_module VALUES(14,140,FALSE,1,14);
INSERT INTO asigd_application_module VALUES(15,150,TRUE,1,15);
INSERT INTO asigd_application_module VALUES(16,160,FALSE,1,16);
INSERT INTO asigd_application_module VALUES(17,170,TRUE,1,17);
INSERT INTO asigd_application_module VALUES(18,180,FALSE,1,18);
INSERT INTO asigd_application_module VALUES(19,190,FALSE,1,19);
INSERT INTO asigd_application_module VALUES(20,200,FALSE,1,20);
INSERT INTO asigd_application_module VALUES(21,210,TRUE,1,21);
INSERT INTO asigd_application_module VALUES(22,220,TRUE,1,22);
INSERT INTO asigd_application_module VALUES(23,230,FALSE,1,23);
INSERT INTO asigd_application_module VALUES(24,240,FALSE,1,24);
INSERT INTO asigd_application_module VALUES(25,250,FALSE,1,25);
INSERT INTO asigd_application_module VALUES(26,260,FALSE,1,26);
INSERT INTO asigd_application_module VALUES(27,270,FALSE,1,27);
INSERT INTO asigd_application_module VALUES(28,280,TRUE,1,28);
INSERT INTO asigd_application_module VALUES(29,290,FALSE,1,29);
INSERT INTO asigd_application_module VALUES(30,300,FALSE,1,30);
INSERT INTO asigd_application_module VALUES(31,310,FALSE,1,31);
INSERT INTO asigd_application_module VALUES(32,320,FALSE,1,32);
INSERT INTO asigd_application_module VALUES(33,330,FALSE,1,33);
INSERT INTO asigd_application_module VALUES(34,340,TRUE,1,34);
INSERT INTO asigd_application_module VALUES(35,350,FALSE,1,35);

CREATE TABLE asigd_attribute_layer(id_attribute_layer BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255) NOT NULL,tx_name_public VARCHAR(255),lg_primaryk BOOLEAN NOT NULL,lg_public BOOLEAN NOT NULL,nu_order_by BIGINT NOT NULL,id_layer BIGINT NOT NULL,id_attribute_type BIGINT NOT NULL,FOREIGN KEY(id_attribute_type) REFERENCES asigd_attribute_type(id_attribute_type),FOREIGN KEY(id_layer) REFERENCES asigd_layer(id_layer));
INSERT INTO asigd_attribute_layer VALUES(1,'GEOMETRY','Geometría',FALSE,FALSE,-1,2,6);
INSERT INTO asigd_attribute_layer VALUES(2,'C_PROV','Código de provincia',FALSE,TRUE,1,2,2);
INSERT INTO asigd_attribute_layer VALUES(3,'PROVINCIA','Provincia',FALSE,TRUE,2,2,1);
INSERT INTO asigd_attribute_layer VALUES(4,'GEOMETRY','Geometría',FALSE,FALSE,-1,3,6);
INSERT INTO asigd_attribute_layer VALUES(5,'C_PROV','Provincia',FALSE,TRUE,1,3,2);
INSERT INTO asigd_attribute_layer VALUES(6,'C_MUN','Código de municipio',FALSE,TRUE,2,3,2);
INSERT INTO asigd_attribute_layer VALUES(7,'MUN','Municipio',FALSE,TRUE,3,3,1);
INSERT INTO asigd_attribute_layer VALUES(8,'HUSO','Huso',FALSE,TRUE,4,3,2);
INSERT INTO asigd_attribute_layer VALUES(9,'ANYO_REN_C','Año de renovación catastral',FALSE,TRUE,5,3,2);
INSERT INTO asigd_attribute_layer VALUES(10,'GEOMETRY','Geometría',FALSE,FALSE,-1,4,6);
INSERT INTO asigd_attribute_layer VALUES(11,'C_PROV','Provincia',FALSE,TRUE,1,4,2);
INSERT INTO asigd_attribute_layer VALUES(12,'C_MUN','Municipio',FALSE,TRUE,2,4,2);
INSERT INTO asigd_attribute_layer VALUES(13,'C_POL','Polígono',FALSE,TRUE,3,4,2);
INSERT INTO asigd_attribute_layer VALUES(14,'GEOMETRY','Geometría',FALSE,FALSE,-1,5,6);
INSERT INTO asigd_attribute_layer VALUES(15,'C_PROV','Provincia',FALSE,TRUE,1,5,2);
INSERT INTO asigd_attribute_layer VALUES(16,'C_MUN','Municipio',FALSE,TRUE,2,5,2);
INSERT INTO asigd_attribute_layer VALUES(17,'C_POL','Polígono',FALSE,TRUE,3,5,2);
INSERT INTO asigd_attribute_layer VALUES(18,'C_PAR','Parcela',FALSE,TRUE,4,5,2);
INSERT INTO asigd_attribute_layer VALUES(19,'C_REC','Recinto',FALSE,TRUE,5,5,2);
INSERT INTO asigd_attribute_layer VALUES(20,'USO','Uso',FALSE,TRUE,6,5,1);
INSERT INTO asigd_attribute_layer VALUES(21,'INCIDENCIA','Incidencias',FALSE,TRUE,7,5,1);
INSERT INTO asigd_attribute_layer VALUES(22,'COEF_REG','Coeficiente de regadío',FALSE,TRUE,8,5,4);
INSERT INTO asigd_attribute_layer VALUES(23,'PDTE_MEDIA','Pendiente media',FALSE,TRUE,9,5,4);
INSERT INTO asigd_attribute_layer VALUES(24,'AREA','Superficie',FALSE,TRUE,10,5,4);
INSERT INTO asigd_attribute_layer VALUES(25,'FSIGSUPOLE','Superficie de olivar',FALSE,TRUE,11,5,4);
INSERT INTO asigd_attribute_layer VALUES(26,'FSIGSUPADM','Superficie admisible',FALSE,TRUE,12,5,4);
INSERT INTO asigd_attribute_layer VALUES(27,'CAT1','Categoría 1',FALSE,TRUE,13,5,4);
INSERT INTO asigd_attribute_layer VALUES(28,'CAT2','Categoría 2',FALSE,TRUE,14,5,4);
INSERT INTO asigd_attribute_layer VALUES(29,'CAT3','Categoría 3',FALSE,TRUE,15,5,4);
INSERT INTO asigd_attribute_layer VALUES(30,'CAT4','Categoría 4',FALSE,TRUE,16,5,4);
INSERT INTO asigd_attribute_layer VALUES(31,'CAT5','Categoría 5',FALSE,TRUE,17,5,4);
INSERT INTO asigd_attribute_layer VALUES(32,'CAT6','Categoría 6',FALSE,TRUE,18,5,4);
INSERT INTO asigd_attribute_layer VALUES(33,'N_OLIVOS_N','Olivos normales',FALSE,TRUE,19,5,2);
INSERT INTO asigd_attribute_layer VALUES(34,'N_OLIVOS_S','Olivos secundarios',FALSE,TRUE,20,5,2);
INSERT INTO asigd_attribute_layer VALUES(35,'N_OLIVOS_A','Olivos adicionales',FALSE,TRUE,21,5,2);
INSERT INTO asigd_attribute_layer VALUES(36,'GEOMETRY','Geometría',FALSE,FALSE,-1,6,6);
INSERT INTO asigd_attribute_layer VALUES(37,'FECHA','Fecha de vuelo',FALSE,TRUE,1,6,1);
INSERT INTO asigd_attribute_layer VALUES(38,'GEOMETRY','Geometría',FALSE,FALSE,-1,7,6);
INSERT INTO asigd_attribute_layer VALUES(39,'C_PROV','Provincia',FALSE,TRUE,1,7,2);
INSERT INTO asigd_attribute_layer VALUES(40,'C_MUN','Municipio',FALSE,TRUE,2,7,2);
INSERT INTO asigd_attribute_layer VALUES(41,'C_POL','Polígono',FALSE,TRUE,3,7,2);
INSERT INTO asigd_attribute_layer VALUES(42,'C_PAR','Parcela',FALSE,TRUE,4,7,2);
INSERT INTO asigd_attribute_layer VALUES(43,'C_REC','Recinto',FALSE,TRUE,5,7,2);
INSERT INTO asigd_attribute_layer VALUES(44,'TIPO','Tipo',FALSE,TRUE,6,7,1);
INSERT INTO asigd_attribute_layer VALUES(45,'F_PLANTACI','Fecha de plantación',FALSE,TRUE,7,7,1);
INSERT INTO asigd_attribute_layer VALUES(46,'GEOMETRY','Geometría',FALSE,FALSE,-1,8,6);
INSERT INTO asigd_attribute_layer VALUES(47,'C_PROV','Provincia',FALSE,TRUE,1,8,2);
INSERT INTO asigd_attribute_layer VALUES(48,'C_MUN','Municipio',FALSE,TRUE,2,8,2);
INSERT INTO asigd_attribute_layer VALUES(49,'C_POL','Polígono',FALSE,TRUE,3,8,2);
INSERT INTO asigd_attribute_layer VALUES(50,'C_PAR','Parcela',FALSE,TRUE,4,8,2);
INSERT INTO asigd_attribute_layer VALUES(51,'C_REC','Recinto',FALSE,TRUE,5,8,2);
INSERT INTO asigd_attribute_layer VALUES(52,'F_PLANTACI','Fecha de plantación',FALSE,TRUE,6,8,1);
INSERT INTO asigd_attribute_layer VALUES(53,'GEOMETRY','Geometría',FALSE,FALSE,-1,9,6);
INSERT INTO asigd_attribute_layer VALUES(54,'C_PROV','Provincia',FALSE,TRUE,1,9,2);
INSERT INTO asigd_attribute_layer VALUES(55,'C_MUN','Municipio',FALSE,TRUE,2,9,2);
INSERT INTO asigd_attribute_layer VALUES(56,'C_POL','Polígono',FALSE,TRUE,3,9,2);
INSERT INTO asigd_attribute_layer VALUES(57,'C_PAR','Parcela',FALSE,TRUE,4,9,2);
INSERT INTO asigd_attribute_layer VALUES(58,'C_REC','Recinto',FALSE,TRUE,5,9,2);
INSERT INTO asigd_attribute_layer VALUES(59,'F_PLANTACI','Fecha de plantación',FALSE,TRUE,6,9,1);
INSERT INTO asigd_attribute_layer VALUES(60,'GEOMETRY','Geometría',FALSE,FALSE,-1,10,6);
INSERT INTO asigd_attribute_layer VALUES(61,'C_PROV','Provincia',FALSE,TRUE,1,10,2);
INSERT INTO asigd_attribute_layer VALUES(62,'C_MUN','Municipio',FALSE,TRUE,2,10,2);
INSERT INTO asigd_attribute_layer VALUES(63,'C_POL','Polígono',FALSE,TRUE,3,10,2);
INSERT INTO asigd_attribute_layer VALUES(64,'C_PAR','Parcela',FALSE,TRUE,4,10,2);
INSERT INTO asigd_attribute_layer VALUES(65,'C_REC','Recinto',FALSE,TRUE,5,10,2);
INSERT INTO asigd_attribute_layer VALUES(66,'F_PLANTACI','Fecha de plantación',FALSE,TRUE,6,10,1);
INSERT INTO asigd_attribute_layer VALUES(67,'GEOMETRY','Geometría',FALSE,FALSE,-1,11,6);
INSERT INTO asigd_attribute_layer VALUES(68,'C_PROV','Provincia',FALSE,TRUE,1,11,2);
INSERT INTO asigd_attribute_layer VALUES(69,'C_MUN','Municipio',FALSE,TRUE,2,11,2);
INSERT INTO asigd_attribute_layer VALUES(70,'C_POL','Polígono',FALSE,TRUE,3,11,2);
INSERT INTO asigd_attribute_layer VALUES(71,'C_PAR','Parcela',FALSE,TRUE,4,11,2);
INSERT INTO asigd_attribute_layer VALUES(72,'C_REC','Recinto',FALSE,TRUE,5,11,2);
INSERT INTO asigd_attribute_layer VALUES(73,'TIPO','Tipo',FALSE,TRUE,6,11,1);
INSERT INTO asigd_attribute_layer VALUES(74,'F_PLANTACI','Fecha de plantación',FALSE,TRUE,7,11,1);
INSERT INTO asigd_attribute_layer VALUES(75,'GEOMETRY','Geometría',FALSE,FALSE,-1,12,6);
INSERT INTO asigd_attribute_layer VALUES(76,'C_PROV','Provincia',FALSE,TRUE,1,12,2);
INSERT INTO asigd_attribute_layer VALUES(77,'C_MUN','Municipio',FALSE,TRUE,2,12,2);
INSERT INTO asigd_attribute_layer VALUES(78,'C_POL','Polígono',FALSE,TRUE,3,12,2);
INSERT INTO asigd_attribute_layer VALUES(79,'C_PAR','Parcela',FALSE,TRUE,4,12,2);
INSERT INTO asigd_attribute_layer VALUES(80,'C_REC','Recinto',FALSE,TRUE,5,12,2);
INSERT INTO asigd_attribute_layer VALUES(81,'TIPO','Tipo',FALSE,TRUE,6,12,1);
INSERT INTO asigd_attribute_layer VALUES(82,'F_PLANTACI','Fecha de plantación',FALSE,TRUE,7,12,1);
INSERT INTO asigd_attribute_layer VALUES(83,'GEOMETRY','Geometría',FALSE,FALSE,-1,13,6);
INSERT INTO asigd_attribute_layer VALUES(84,'C_PROV','Provincia',FALSE,TRUE,1,13,2);
INSERT INTO asigd_attribute_layer VALUES(85,'C_MUN','Municipio',FALSE,TRUE,2,13,2);
INSERT INTO asigd_attribute_layer VALUES(86,'C_POL','Polígono',FALSE,TRUE,3,13,2);
INSERT INTO asigd_attribute_layer VALUES(87,'C_PAR','Parcela',FALSE,TRUE,4,13,2);
INSERT INTO asigd_attribute_layer VALUES(88,'C_REC','Recinto',FALSE,TRUE,5,13,2);
INSERT INTO asigd_attribute_layer VALUES(89,'TIPO','Tipo',FALSE,TRUE,6,13,1);
INSERT INTO asigd_attribute_layer VALUES(90,'F_PLANTACI','Fecha de plantación',FALSE,TRUE,7,13,1);
INSERT INTO asigd_attribute_layer VALUES(91,'GEOMETRY','Geometría',FALSE,FALSE,-1,14,6);
INSERT INTO asigd_attribute_layer VALUES(92,'C_PROV','Provincia',FALSE,TRUE,1,14,2);
INSERT INTO asigd_attribute_layer VALUES(93,'C_MUN','Municipio',FALSE,TRUE,2,14,2);
INSERT INTO asigd_attribute_layer VALUES(94,'C_POL','Polígono',FALSE,TRUE,3,14,2);
INSERT INTO asigd_attribute_layer VALUES(95,'C_PAR','Parcela',FALSE,TRUE,4,14,2);
INSERT INTO asigd_attribute_layer VALUES(96,'C_REC','Recinto',FALSE,TRUE,5,14,2);
INSERT INTO asigd_attribute_layer VALUES(97,'ESPECIE','Especie',FALSE,TRUE,6,14,4);
INSERT INTO asigd_attribute_layer VALUES(98,'GEOMETRY','Geometría',FALSE,FALSE,-1,15,6);
INSERT INTO asigd_attribute_layer VALUES(99,'TIPO','Tipo',FALSE,TRUE,1,15,1);
INSERT INTO asigd_attribute_layer VALUES(100,'GEOMETRY','Geometría',FALSE,FALSE,-1,16,6);

CREATE TABLE asigd_attribute_type(id_attribute_type BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255) NOT NULL);
INSERT INTO asigd_attribute_type VALUES(1,'STRING');
INSERT INTO asigd_attribute_type VALUES(2,'INTEGER');
INSERT INTO asigd_attribute_type VALUES(3,'LONG');
INSERT INTO asigd_attribute_type VALUES(4,'DOUBLE');
INSERT INTO asigd_attribute_type VALUES(5,'DATE');
INSERT INTO asigd_attribute_type VALUES(6,'GEOMETRY');
INSERT INTO asigd_attribute_type VALUES(7,'OBJECT');

CREATE TABLE asigd_category(id_category BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_category VARCHAR(255) NOT NULL);
INSERT INTO asigd_category VALUES(1,'Auxiliares');
INSERT INTO asigd_category VALUES(2,'Olivar');
INSERT INTO asigd_category VALUES(3,'SIGPAC');
INSERT INTO asigd_category VALUES(4,'Ortoimágenes');

CREATE TABLE asigd_data_source(id_data_source BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_host VARCHAR(255),nu_port BIGINT,tx_data_base VARCHAR(255),tx_user VARCHAR(255),tx_password VARCHAR(255),id_database_type BIGINT NOT NULL,FOREIGN KEY(id_database_type) REFERENCES asigd_database_type(id_database_type));

CREATE TABLE asigd_database_type(id_database_type BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255),tx_class_name VARCHAR(255) NOT NULL);
INSERT INTO asigd_database_type VALUES(1,'MYSQL','es.obnenia.sig.io.dataaccesor.MySQL5DataAccesor');

CREATE TABLE asigd_feature_data_accesor(id_feature_data_accesor BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_class VARCHAR(255) NOT NULL,tx_name VARCHAR(255),tx_table VARCHAR(255),id_data_source BIGINT,tx_index_table VARCHAR(255),nu_nvc BIGINT,nu_nvh BIGINT,FOREIGN KEY(id_data_source) REFERENCES asigd_data_source(id_data_source));

CREATE TABLE asigd_fill(id_fill BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,nu_fill_type INTEGER NOT NULL,tx_fill_color VARCHAR(255),nu_fill_opacity DOUBLE,id_graphic BIGINT,FOREIGN KEY(id_graphic) REFERENCES asigd_graphic(id_graphic));
INSERT INTO asigd_fill VALUES(1,0,'#00A000',1.0E0,NULL);
INSERT INTO asigd_fill VALUES(2,0,'#006400',1.0E0,NULL);
INSERT INTO asigd_fill VALUES(3,0,'#00C0C0',1.0E0,NULL);
INSERT INTO asigd_fill VALUES(4,0,'#80FF00',1.0E0,NULL);
INSERT INTO asigd_fill VALUES(5,0,'#004000',1.0E0,NULL);
INSERT INTO asigd_fill VALUES(6,0,'#008080',1.0E0,NULL);
INSERT INTO asigd_fill VALUES(7,0,'#60C000',1.0E0,NULL);
INSERT INTO asigd_fill VALUES(8,0,'#A0522D',1.0E0,NULL);
INSERT INTO asigd_fill VALUES(9,0,'#FF8000',1.0E0,NULL);

CREATE TABLE asigd_font(id_font BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_family VARCHAR(255),tx_style VARCHAR(255),tx_weight VARCHAR(255) NOT NULL,nu_font_size BIGINT NOT NULL);

CREATE TABLE asigd_geometry_column(id_geometry_column BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,lg_all_in_memory BOOLEAN NOT NULL,id_layer BIGINT NOT NULL,id_geometry_type BIGINT NOT NULL,id_feature_data_accesor BIGINT,FOREIGN KEY(id_feature_data_accesor) REFERENCES asigd_feature_data_accesor(id_feature_data_accesor),FOREIGN KEY(id_layer) REFERENCES asigd_layer(id_layer),FOREIGN KEY(id_geometry_type) REFERENCES asigd_geometry_type(id_geometry_type));
INSERT INTO asigd_geometry_column VALUES(2,FALSE,2,5,NULL);
INSERT INTO asigd_geometry_column VALUES(3,FALSE,3,5,NULL);
INSERT INTO asigd_geometry_column VALUES(4,FALSE,4,5,NULL);
INSERT INTO asigd_geometry_column VALUES(5,FALSE,5,5,NULL);
INSERT INTO asigd_geometry_column VALUES(6,FALSE,6,5,NULL);
INSERT INTO asigd_geometry_column VALUES(7,FALSE,7,1,NULL);
INSERT INTO asigd_geometry_column VALUES(8,FALSE,8,1,NULL);
INSERT INTO asigd_geometry_column VALUES(9,FALSE,9,1,NULL);
INSERT INTO asigd_geometry_column VALUES(10,FALSE,10,1,NULL);
INSERT INTO asigd_geometry_column VALUES(11,FALSE,11,1,NULL);
INSERT INTO asigd_geometry_column VALUES(12,FALSE,12,1,NULL);
INSERT INTO asigd_geometry_column VALUES(13,FALSE,13,1,NULL);
INSERT INTO asigd_geometry_column VALUES(14,FALSE,14,1,NULL);
INSERT INTO asigd_geometry_column VALUES(15,FALSE,15,1,NULL);
INSERT INTO asigd_geometry_column VALUES(16,FALSE,16,5,NULL);

CREATE TABLE asigd_geometry_type(id_geometry_type BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_geometry_type VARCHAR(255) NOT NULL);
INSERT INTO asigd_geometry_type VALUES(1,'POINT');
INSERT INTO asigd_geometry_type VALUES(2,'MULTIPOINT');
INSERT INTO asigd_geometry_type VALUES(3,'LINESTRING');
INSERT INTO asigd_geometry_type VALUES(4,'MULTILINESTRING');
INSERT INTO asigd_geometry_type VALUES(5,'POLYGON');
INSERT INTO asigd_geometry_type VALUES(6,'MULTIPOLYGON');

CREATE TABLE asigd_graphic(id_graphic BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_class VARCHAR(255) NOT NULL,nu_opacity DOUBLE,nu_rotation DOUBLE,nu_graphic_size BIGINT,tx_type VARCHAR(255),id_fill BIGINT,id_stroke BIGINT,tx_url VARCHAR(255),tx_format VARCHAR(255),FOREIGN KEY(id_fill) REFERENCES asigd_fill(id_fill),FOREIGN KEY(id_stroke) REFERENCES asigd_stroke(id_stroke));
INSERT INTO asigd_graphic VALUES(1,'MARK',1.0E0,0.0E0,6,'circle',1,6,NULL,NULL);
INSERT INTO asigd_graphic VALUES(2,'MARK',1.0E0,0.0E0,6,'circle',2,7,NULL,NULL);
INSERT INTO asigd_graphic VALUES(3,'MARK',1.0E0,0.0E0,6,'triangle',3,8,NULL,NULL);
INSERT INTO asigd_graphic VALUES(4,'MARK',1.0E0,0.0E0,6,'square',4,9,NULL,NULL);
INSERT INTO asigd_graphic VALUES(5,'MARK',1.0E0,0.0E0,5,'circle',5,10,NULL,NULL);
INSERT INTO asigd_graphic VALUES(6,'MARK',1.0E0,0.0E0,5,'triangle',6,11,NULL,NULL);
INSERT INTO asigd_graphic VALUES(7,'MARK',1.0E0,0.0E0,5,'square',7,12,NULL,NULL);
INSERT INTO asigd_graphic VALUES(8,'MARK',1.0E0,0.0E0,6,'circle',8,13,NULL,NULL);
INSERT INTO asigd_graphic VALUES(9,'MARK',1.0E0,0.0E0,8,'circle',9,14,NULL,NULL);

CREATE TABLE asigd_halo(id_halo BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,nu_radius DOUBLE,id_fill BIGINT,FOREIGN KEY(id_fill) REFERENCES asigd_fill(id_fill));

CREATE TABLE asigd_label_placement(id_label_placement BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_class VARCHAR(255) NOT NULL,nu_anchor_point_x DOUBLE,nu_anchor_point_y DOUBLE,nu_displacement_x DOUBLE,nu_displacement_y DOUBLE,nu_rotation DOUBLE,nu_perpendicular_offset BIGINT);

CREATE TABLE asigd_label_property(id_label_property BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_label_property VARCHAR(255) NOT NULL,nu_order BIGINT NOT NULL,id_symbolizer BIGINT NOT NULL,FOREIGN KEY(id_symbolizer) REFERENCES asigd_symbolizer(id_symbolizer));

CREATE TABLE asigd_layer(id_layer BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255) NOT NULL,tx_public_name VARCHAR(255) NOT NULL,tx_description VARCHAR(255) NOT NULL,nu_order_pick BIGINT NOT NULL,nu_minx DOUBLE NOT NULL,nu_miny DOUBLE NOT NULL,nu_maxx DOUBLE NOT NULL,nu_maxy DOUBLE NOT NULL,id_category BIGINT,id_srid BIGINT,UNIQUE(tx_name),FOREIGN KEY(id_category) REFERENCES asigd_category(id_category),FOREIGN KEY(id_srid) REFERENCES asigd_spatial_reference(id_srid));
INSERT INTO asigd_layer VALUES(1,'ORTOFOTO','Ortofoto 1:5.000  B/N 2001/03','Ortofoto 1:5.000 en blanco y negro, vuelo 2001/03',1,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,4,23030);
INSERT INTO asigd_layer VALUES(2,'Provincias','Provincias','Provincias',54,420000.0E0,4180000.0E0,445000.0E0,4205000.0E0,3,23030);
INSERT INTO asigd_layer VALUES(3,'Municipios','Municipios','Municipios',53,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,3,23030);
INSERT INTO asigd_layer VALUES(4,'Poligonos SigPac','Poligonos SigPac','Polígonos SIGPAC',52,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,3,23030);
INSERT INTO asigd_layer VALUES(5,'Recintos SigPac','Recintos SigPac','Recintos SIGPAC',51,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,3,23030);
INSERT INTO asigd_layer VALUES(6,'Fecha de vuelo de la ortofoto','Fecha de vuelo de la ortofoto','Fecha de vuelo de la ortofoto',55,420000.0E0,4180000.0E0,445000.0E0,4205000.0E0,3,23030);
INSERT INTO asigd_layer VALUES(7,'Olivos_Shp_Cropac_2007','Olivos_Shp_Cropac_2007','Olivos CroPac 2007',71,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,2,23030);
INSERT INTO asigd_layer VALUES(8,'Olivos Antes del 01/05/1998','Olivos Antes del 01/05/1998','Olivos plantados antes del 01/05/1998',72,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,2,23030);
INSERT INTO asigd_layer VALUES(9,'Olivos Sustitutivos','Olivos Sustitutivos','Olivos sustitutivos',73,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,2,23030);
INSERT INTO asigd_layer VALUES(10,'Olivos Adicionales','Olivos Adicionales','Olivos adicionales',74,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,2,23030);
INSERT INTO asigd_layer VALUES(11,'Olivos Antes del 01/05/1998 Pesado','Olivos Antes del 01/05/1998 Pesado','Olivos anteriores al 01/05/1998 del fichero de olivos',75,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,2,23030);
INSERT INTO asigd_layer VALUES(12,'Olivos Sustitutivos Pesado','Olivos Sustitutivos Pesado','Olivos sustitutivos del fichero de olivos',76,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,2,23030);
INSERT INTO asigd_layer VALUES(13,'Olivos Adicionales Pesado','Olivos Adicionales Pesado','Olivos adicionales del fichero de olivos',77,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,2,23030);
INSERT INTO asigd_layer VALUES(14,'Frutales De Cascara','Frutales De Cascara','Frutales de cáscara',78,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,2,23030);
INSERT INTO asigd_layer VALUES(15,'Olivar Alegado','Olivar Alegado','Olivos alegados en el croquis',91,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,1,23030);
INSERT INTO asigd_layer VALUES(16,'Parcela Croquis','Parcela Croquis','Parcela del croquis',92,430000.0E0,4190000.0E0,434000.0E0,4194000.0E0,1,23030);

CREATE TABLE asigd_layer_style(id_layer_style BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255) NOT NULL,tx_feature_type_name VARCHAR(255),tx_type_layer_style VARCHAR(255),tx_title VARCHAR(255),id_layer BIGINT NOT NULL,FOREIGN KEY(id_layer) REFERENCES asigd_layer(id_layer));
INSERT INTO asigd_layer_style VALUES(1,'Default','Provincias',NULL,'Provincias',2);
INSERT INTO asigd_layer_style VALUES(2,'Default','Municipios',NULL,'Municipios',3);
INSERT INTO asigd_layer_style VALUES(3,'Default','Poligonos SigPac',NULL,'Poligonos SigPac',4);
INSERT INTO asigd_layer_style VALUES(4,'Default','Recintos SigPac',NULL,'Recintos SigPac',5);
INSERT INTO asigd_layer_style VALUES(5,'Default','Fecha de vuelo de la ortofoto',NULL,'Fecha de vuelo de la ortofoto',6);
INSERT INTO asigd_layer_style VALUES(6,'Default','Olivos_Shp_Cropac_2007',NULL,'Olivos_Shp_Cropac_2007',7);
INSERT INTO asigd_layer_style VALUES(7,'Default','Olivos Antes del 01/05/1998',NULL,'Olivos Antes del 01/05/1998',8);
INSERT INTO asigd_layer_style VALUES(8,'Default','Olivos Sustitutivos',NULL,'Olivos Sustitutivos',9);
INSERT INTO asigd_layer_style VALUES(9,'Default','Olivos Adicionales',NULL,'Olivos Adicionales',10);
INSERT INTO asigd_layer_style VALUES(10,'Default','Olivos Antes del 01/05/1998 Pesado',NULL,'Olivos Antes del 01/05/1998 Pesado',11);
INSERT INTO asigd_layer_style VALUES(11,'Default','Olivos Sustitutivos Pesado',NULL,'Olivos Sustitutivos Pesado',12);
INSERT INTO asigd_layer_style VALUES(12,'Default','Olivos Adicionales Pesado',NULL,'Olivos Adicionales Pesado',13);
INSERT INTO asigd_layer_style VALUES(13,'Default','Frutales De Cascara',NULL,'Frutales De Cascara',14);
INSERT INTO asigd_layer_style VALUES(14,'Default','Olivar Alegado',NULL,'Olivar Alegado',15);
INSERT INTO asigd_layer_style VALUES(15,'Default','Parcela Croquis',NULL,'Parcela Croquis',16);
INSERT INTO asigd_layer_style VALUES(16,'Default','ORTOFOTO',NULL,'ORTOFOTO',1);

CREATE TABLE asigd_metadata(id_metadata BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255),tx_value VARCHAR(255),id_layer BIGINT,FOREIGN KEY(id_layer) REFERENCES asigd_layer(id_layer));

CREATE TABLE asigd_module(id_module BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_class VARCHAR(255) NOT NULL,tx_module VARCHAR(255) NOT NULL,tx_description VARCHAR(255),tx_class_name VARCHAR(255),UNIQUE(tx_module));
INSERT INTO asigd_module VALUES(1,'PLUGIN','RemoveWindowMenuPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.RemoveWindowMenuPlugIn');
INSERT INTO asigd_module VALUES(2,'PLUGIN','RemoveToolsFromToolbarPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.RemoveToolsFromToolbarPlugIn');
INSERT INTO asigd_module VALUES(3,'PLUGIN','SetApplicationTitlePlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.SetApplicationTitlePlugIn');
INSERT INTO asigd_module VALUES(4,'PLUGIN','LeyendaTreeLayerPlugIn',NULL,'es.obnenia.sig.jump.plugin.LeyendaTreeLayerPlugIn');
INSERT INTO asigd_module VALUES(5,'PLUGIN','ZoomPlugIn',NULL,'es.obnenia.sig.jump.plugin.zoom.ZoomPlugIn');
INSERT INTO asigd_module VALUES(6,'PLUGIN','PanPlugIn',NULL,'es.obnenia.sig.jump.plugin.zoom.PanPlugIn');
INSERT INTO asigd_module VALUES(7,'PLUGIN','ZoomAnteriorPlugIn',NULL,'es.obnenia.sig.jump.plugin.zoom.ZoomAnteriorPlugIn');
INSERT INTO asigd_module VALUES(8,'PLUGIN','ZoomSiguientePlugIn',NULL,'es.obnenia.sig.jump.plugin.zoom.ZoomSiguientePlugIn');
INSERT INTO asigd_module VALUES(9,'PLUGIN','ZoomExtensionCompletaPlugIn',NULL,'es.obnenia.sig.jump.plugin.zoom.ZoomExtensionCompletaPlugIn');
INSERT INTO asigd_module VALUES(10,'PLUGIN','CenterInMapPlugIn',NULL,'es.obnenia.sig.jump.plugin.zoom.CenterInMapPlugIn');
INSERT INTO asigd_module VALUES(11,'PLUGIN','FeatureInfoPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.FeatureInfoPlugIn');
INSERT INTO asigd_module VALUES(12,'PLUGIN','MedirAreaPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.MedirAreaPlugIn');
INSERT INTO asigd_module VALUES(13,'PLUGIN','MedirDistanciaPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.MedirDistanciaPlugIn');
INSERT INTO asigd_module VALUES(14,'PLUGIN','ConfigureLayersPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.ConfigureLayersPlugIn');
INSERT INTO asigd_module VALUES(15,'PLUGIN','PrintPlugIn',NULL,'es.obnenia.sig.jump.plugin.reports.PrintPlugIn');
INSERT INTO asigd_module VALUES(16,'PLUGIN','UndoCursorPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.UndoCursorPlugIn');
INSERT INTO asigd_module VALUES(17,'PLUGIN','RedoCursorPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.RedoCursorPlugIn');
INSERT INTO asigd_module VALUES(18,'PLUGIN','SelectMunicipioPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.shape.SelectMunicipioPlugIn');
INSERT INTO asigd_module VALUES(19,'PLUGIN','LocalizadorSigpacCropacPlugIn',NULL,'es.obnenia.sig.applications.appCropac.jump.plugins.LocalizadorSigpacCropacPlugIn');
INSERT INTO asigd_module VALUES(20,'PLUGIN','ToolBoxCropacPlugIn',NULL,'es.obnenia.sig.applications.appCropac.jump.plugins.ToolBoxCropacPlugIn');
INSERT INTO asigd_module VALUES(21,'PLUGIN','RightButtonCropacPlugIn',NULL,'es.obnenia.sig.applications.appCropac.jump.plugins.RightButtonCropacPlugIn');
INSERT INTO asigd_module VALUES(22,'PLUGIN','MostrarEscalaPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.MostrarEscalaPlugIn');
INSERT INTO asigd_module VALUES(23,'PLUGIN','SelectPlugin',NULL,'es.obnenia.sig.jump.plugin.editing.SelectPlugin');
INSERT INTO asigd_module VALUES(24,'PLUGIN','SelectLayerForEditingPlugIn',NULL,'es.obnenia.sig.jump.plugin.editing.SelectLayerForEditingPlugIn');
INSERT INTO asigd_module VALUES(25,'PLUGIN','MoveVertexPlugIn',NULL,'es.obnenia.sig.jump.plugin.editing.MoveVertexPlugIn');
INSERT INTO asigd_module VALUES(26,'PLUGIN','SplitGeometryPlugIn',NULL,'es.obnenia.sig.jump.plugin.editing.SplitGeometryPlugIn');
INSERT INTO asigd_module VALUES(27,'PLUGIN','UnionPlugIn',NULL,'es.obnenia.sig.jump.plugin.editing.UnionPlugIn');
INSERT INTO asigd_module VALUES(28,'PLUGIN','RemoveAreaPlugin',NULL,'es.obnenia.sig.jump.plugin.editing.RemoveAreaPlugin');
INSERT INTO asigd_module VALUES(29,'PLUGIN','LoadShapeFilePlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.shape.LoadShapeFilePlugIn');
INSERT INTO asigd_module VALUES(30,'PLUGIN','SaveShapeFilePlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.shape.SaveShapeFilePlugIn');
INSERT INTO asigd_module VALUES(31,'PLUGIN','RemoveShapeFilePlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.shape.RemoveShapeFilePlugIn');
INSERT INTO asigd_module VALUES(32,'PLUGIN','ExportToShape',NULL,'es.obnenia.sig.jump.plugin.utils.shape.ExportToShape');
INSERT INTO asigd_module VALUES(33,'PLUGIN','ExportToShapeCropac',NULL,'es.obnenia.sig.applications.appCropac.jump.plugins.ExportToShape');
INSERT INTO asigd_module VALUES(34,'PLUGIN','ClearLayerPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.ClearLayerPlugIn');
INSERT INTO asigd_module VALUES(35,'PLUGIN','SalirPlugIn',NULL,'es.obnenia.sig.jump.plugin.utils.SalirPlugIn');

CREATE TABLE asigd_profile(id_profile BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255) NOT NULL,tx_password VARCHAR(255),tx_description VARCHAR(255),UNIQUE(tx_name));
INSERT INTO asigd_profile VALUES(1,'cropac','cropac','Perfil de la aplicacion CroPac');

CREATE TABLE asigd_profile_application(id_profile_application BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_profile_default VARCHAR(255) NOT NULL,id_profile BIGINT NOT NULL,id_application BIGINT NOT NULL,FOREIGN KEY(id_application) REFERENCES asigd_application(id_application),FOREIGN KEY(id_profile) REFERENCES asigd_profile(id_profile));
INSERT INTO asigd_profile_application VALUES(1,'1',1,1);

CREATE TABLE asigd_profile_layer(id_profile_layer BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,lg_visible BOOLEAN NOT NULL,lg_active BOOLEAN NOT NULL,id_profile BIGINT NOT NULL,id_layer BIGINT NOT NULL,FOREIGN KEY(id_layer) REFERENCES asigd_layer(id_layer),FOREIGN KEY(id_profile) REFERENCES asigd_profile(id_profile));
INSERT INTO asigd_profile_layer VALUES(1,TRUE,TRUE,1,1);
INSERT INTO asigd_profile_layer VALUES(2,TRUE,TRUE,1,2);
INSERT INTO asigd_profile_layer VALUES(3,TRUE,TRUE,1,3);
INSERT INTO asigd_profile_layer VALUES(4,TRUE,TRUE,1,4);
INSERT INTO asigd_profile_layer VALUES(5,TRUE,TRUE,1,5);
INSERT INTO asigd_profile_layer VALUES(6,TRUE,TRUE,1,6);
INSERT INTO asigd_profile_layer VALUES(7,TRUE,TRUE,1,7);
INSERT INTO asigd_profile_layer VALUES(8,TRUE,TRUE,1,8);
INSERT INTO asigd_profile_layer VALUES(9,TRUE,TRUE,1,9);
INSERT INTO asigd_profile_layer VALUES(10,TRUE,TRUE,1,10);
INSERT INTO asigd_profile_layer VALUES(11,TRUE,TRUE,1,11);
INSERT INTO asigd_profile_layer VALUES(12,TRUE,TRUE,1,12);
INSERT INTO asigd_profile_layer VALUES(13,TRUE,TRUE,1,13);
INSERT INTO asigd_profile_layer VALUES(14,TRUE,TRUE,1,14);
INSERT INTO asigd_profile_layer VALUES(15,TRUE,TRUE,1,15);
INSERT INTO asigd_profile_layer VALUES(16,TRUE,TRUE,1,16);

CREATE TABLE asigd_profile_module(id_profile_module BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,id_profile BIGINT NOT NULL,id_application BIGINT NOT NULL,id_module BIGINT NOT NULL,FOREIGN KEY(id_module) REFERENCES asigd_module(id_module),FOREIGN KEY(id_application) REFERENCES asigd_application(id_application),FOREIGN KEY(id_profile) REFERENCES asigd_profile(id_profile));
INSERT INTO asigd_profile_module VALUES(1,1,1,1);
INSERT INTO asigd_profile_module VALUES(2,1,1,2);
INSERT INTO asigd_profile_module VALUES(3,1,1,3);
INSERT INTO asigd_profile_module VALUES(4,1,1,4);
INSERT INTO asigd_profile_module VALUES(5,1,1,5);
INSERT INTO asigd_profile_module VALUES(6,1,1,6);
INSERT INTO asigd_profile_module VALUES(7,1,1,7);
INSERT INTO asigd_profile_module VALUES(8,1,1,8);
INSERT INTO asigd_profile_module VALUES(9,1,1,9);
INSERT INTO asigd_profile_module VALUES(10,1,1,10);
INSERT INTO asigd_profile_module VALUES(11,1,1,11);
INSERT INTO asigd_profile_module VALUES(12,1,1,12);
INSERT INTO asigd_profile_module VALUES(13,1,1,13);
INSERT INTO asigd_profile_module VALUES(14,1,1,14);
INSERT INTO asigd_profile_module VALUES(15,1,1,15);
INSERT INTO asigd_profile_module VALUES(16,1,1,16);
INSERT INTO asigd_profile_module VALUES(17,1,1,17);
INSERT INTO asigd_profile_module VALUES(18,1,1,18);
INSERT INTO asigd_profile_module VALUES(19,1,1,19);
INSERT INTO asigd_profile_module VALUES(20,1,1,20);
INSERT INTO asigd_profile_module VALUES(21,1,1,21);
INSERT INTO asigd_profile_module VALUES(22,1,1,22);
INSERT INTO asigd_profile_module VALUES(23,1,1,23);
INSERT INTO asigd_profile_module VALUES(24,1,1,24);
INSERT INTO asigd_profile_module VALUES(25,1,1,25);
INSERT INTO asigd_profile_module VALUES(26,1,1,26);
INSERT INTO asigd_profile_module VALUES(27,1,1,27);
INSERT INTO asigd_profile_module VALUES(28,1,1,28);
INSERT INTO asigd_profile_module VALUES(29,1,1,29);
INSERT INTO asigd_profile_module VALUES(30,1,1,30);
INSERT INTO asigd_profile_module VALUES(31,1,1,31);
INSERT INTO asigd_profile_module VALUES(32,1,1,32);
INSERT INTO asigd_profile_module VALUES(33,1,1,33);
INSERT INTO asigd_profile_module VALUES(34,1,1,34);
INSERT INTO asigd_profile_module VALUES(35,1,1,35);

CREATE TABLE asigd_profile_user(id_profile_user BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,id_profile BIGINT NOT NULL,id_user BIGINT NOT NULL,FOREIGN KEY(id_profile) REFERENCES asigd_profile(id_profile),FOREIGN KEY(id_user) REFERENCES asigd_user(id_user));

CREATE TABLE asigd_raster_column_def(id_raster_column_def BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,lg_multiple BOOLEAN NOT NULL,id_scheme BIGINT NOT NULL,id_raster_data_accesor BIGINT,id_raster_format BIGINT,id_raster_type BIGINT,FOREIGN KEY(id_scheme) REFERENCES asigd_layer(id_layer),FOREIGN KEY(id_raster_data_accesor) REFERENCES asigd_raster_data_accesor(id_raster_data_accesor),FOREIGN KEY(id_raster_type) REFERENCES asigd_raster_type(id_raster_type),FOREIGN KEY(id_raster_format) REFERENCES asigd_raster_format(id_raster_format));
INSERT INTO asigd_raster_column_def VALUES(1,FALSE,1,8,1,1);

CREATE TABLE asigd_raster_data_accesor(id_raster_data_accesor BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_type VARCHAR(255) NOT NULL,tx_location VARCHAR(255),tx_ip VARCHAR(255),nu_port BIGINT,tx_url VARCHAR(255));
INSERT INTO asigd_raster_data_accesor VALUES(8,'FILE','ortofoto/ortofoto.tif',NULL,NULL,NULL);

CREATE TABLE asigd_raster_format(id_raster_format BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_format VARCHAR(255) NOT NULL);
INSERT INTO asigd_raster_format VALUES(1,'TIFF');

CREATE TABLE asigd_raster_type(id_raster_type BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_raster_type VARCHAR(255) NOT NULL);
INSERT INTO asigd_raster_type VALUES(1,'GRAY');
INSERT INTO asigd_raster_type VALUES(2,'RGB');

CREATE TABLE asigd_relationships1n(id_relationships1n BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_field_origen VARCHAR(255),tx_field_destino VARCHAR(255),id_layer BIGINT,id_relationships_rules BIGINT,FOREIGN KEY(id_layer) REFERENCES asigd_layer(id_layer),FOREIGN KEY(id_relationships_rules) REFERENCES asigd_relationships_rules(id_relationships_rules));

CREATE TABLE asigd_relationships_rules(id_relationships_rules BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255),tx_description VARCHAR(255));

CREATE TABLE asigd_rhs_rules_listeners(id_rhs_rules_listeners BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_class_name VARCHAR(255));

CREATE TABLE asigd_rsrules(id_rsrules BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255),tx_rule VARCHAR(255));

CREATE TABLE asigd_rule(id_rule BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_name VARCHAR(255),tx_title VARCHAR(255) NOT NULL,tx_sql_filter VARCHAR(255),tx_url_filter VARCHAR(255),nu_min_scale_denominator DOUBLE NOT NULL,nu_max_scale_denominator DOUBLE NOT NULL,id_layer_style BIGINT NOT NULL,id_graphic BIGINT,FOREIGN KEY(id_layer_style) REFERENCES asigd_layer_style(id_layer_style),FOREIGN KEY(id_graphic) REFERENCES asigd_graphic(id_graphic));
INSERT INTO asigd_rule VALUES(1,'Provincias','Provincias',NULL,NULL,0.0E0,1.0E9,1,NULL);
INSERT INTO asigd_rule VALUES(2,'Municipios','Municipios',NULL,NULL,0.0E0,1.0E9,2,NULL);
INSERT INTO asigd_rule VALUES(3,'Poligonos SigPac','Poligonos SigPac',NULL,NULL,0.0E0,1.0E9,3,NULL);
INSERT INTO asigd_rule VALUES(4,'Recintos SigPac','Recintos SigPac',NULL,NULL,0.0E0,1.0E9,4,NULL);
INSERT INTO asigd_rule VALUES(5,'Fecha de vuelo de la ortofoto','Fecha de vuelo de la ortofoto',NULL,NULL,0.0E0,1.0E9,5,NULL);
INSERT INTO asigd_rule VALUES(6,'Olivos_Shp_Cropac_2007','Olivos_Shp_Cropac_2007',NULL,NULL,0.0E0,1.0E9,6,NULL);
INSERT INTO asigd_rule VALUES(7,'Olivos Antes del 01/05/1998','Olivos Antes del 01/05/1998',NULL,NULL,0.0E0,1.0E9,7,NULL);
INSERT INTO asigd_rule VALUES(8,'Olivos Sustitutivos','Olivos Sustitutivos',NULL,NULL,0.0E0,1.0E9,8,NULL);
INSERT INTO asigd_rule VALUES(9,'Olivos Adicionales','Olivos Adicionales',NULL,NULL,0.0E0,1.0E9,9,NULL);
INSERT INTO asigd_rule VALUES(10,'Olivos Antes del 01/05/1998 Pesado','Olivos Antes del 01/05/1998 Pesado',NULL,NULL,0.0E0,1.0E9,10,NULL);
INSERT INTO asigd_rule VALUES(11,'Olivos Sustitutivos Pesado','Olivos Sustitutivos Pesado',NULL,NULL,0.0E0,1.0E9,11,NULL);
INSERT INTO asigd_rule VALUES(12,'Olivos Adicionales Pesado','Olivos Adicionales Pesado',NULL,NULL,0.0E0,1.0E9,12,NULL);
INSERT INTO asigd_rule VALUES(13,'Frutales De Cascara','Frutales De Cascara',NULL,NULL,0.0E0,1.0E9,13,NULL);
INSERT INTO asigd_rule VALUES(14,'Olivar Alegado','Olivar Alegado',NULL,NULL,0.0E0,1.0E9,14,NULL);
INSERT INTO asigd_rule VALUES(15,'Parcela Croquis','Parcela Croquis',NULL,NULL,0.0E0,1.0E9,15,NULL);
INSERT INTO asigd_rule VALUES(16,'ORTOFOTO','ORTOFOTO',NULL,NULL,0.0E0,1.0E9,16,NULL);

CREATE TABLE asigd_sessiongis(id_session BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,fh_start_access DATETIME,fh_last_access DATETIME,nu_xmin DOUBLE,nu_ymin DOUBLE,nu_xmax DOUBLE,nu_ymax DOUBLE,tx_name_session VARCHAR(255),tx_desc_session VARCHAR(255),id_profile_application BIGINT,FOREIGN KEY(id_profile_application) REFERENCES asigd_profile_application(id_profile_application));

CREATE TABLE asigd_spatial_reference(id_srid BIGINT NOT NULL PRIMARY KEY,tx_name VARCHAR(255),tx_srtext VARCHAR(255));
INSERT INTO asigd_spatial_reference VALUES(23030,'ED50 / UTM huso 30N',NULL);

CREATE TABLE asigd_storage_type(id_storage_type BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_storage_type VARCHAR(255));

CREATE TABLE asigd_stroke(id_stroke BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_stroke_color VARCHAR(255),nu_stroke_width INTEGER,nu_stroke_opacity DOUBLE,nu_stroke_linecap INTEGER,nu_stroke_linejoin INTEGER,tx_stroke_dasharray VARCHAR(255),id_graphic BIGINT,FOREIGN KEY(id_graphic) REFERENCES asigd_graphic(id_graphic));
INSERT INTO asigd_stroke VALUES(1,'#000000',2,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(2,'#800080',2,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(3,'#0000FF',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(4,'#FFFF00',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(5,'#808080',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(6,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(7,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(8,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(9,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(10,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(11,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(12,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(13,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(14,'#000000',1,1.0E0,NULL,NULL,NULL,NULL);
INSERT INTO asigd_stroke VALUES(15,'#FF0000',3,1.0E0,NULL,NULL,NULL,NULL);

CREATE TABLE asigd_symbolizer(id_symbolizer BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_class VARCHAR(255) NOT NULL,tx_name VARCHAR(255),tx_classifier VARCHAR(255),id_rule BIGINT NOT NULL,id_graphic BIGINT,id_stroke BIGINT,id_fill BIGINT,tx_label_separator VARCHAR(255),id_font BIGINT,id_label_placement BIGINT,id_halo BIGINT,FOREIGN KEY(id_stroke) REFERENCES asigd_stroke(id_stroke),FOREIGN KEY(id_rule) REFERENCES asigd_rule(id_rule),FOREIGN KEY(id_label_placement) REFERENCES asigd_label_placement(id_label_placement),FOREIGN KEY(id_graphic) REFERENCES asigd_graphic(id_graphic),FOREIGN KEY(id_fill) REFERENCES asigd_fill(id_fill),FOREIGN KEY(id_font) REFERENCES asigd_font(id_font),FOREIGN KEY(id_halo) REFERENCES asigd_halo(id_halo));
INSERT INTO asigd_symbolizer VALUES(1,'POLYGON','Provincias',NULL,1,NULL,1,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(2,'POLYGON','Municipios',NULL,2,NULL,2,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(3,'POLYGON','Poligonos SigPac',NULL,3,NULL,3,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(4,'POLYGON','Recintos SigPac',NULL,4,NULL,4,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(5,'POLYGON','Fecha de vuelo de la ortofoto',NULL,5,NULL,5,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(6,'POINT','Olivos_Shp_Cropac_2007',NULL,6,1,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(7,'POINT','Olivos Antes del 01/05/1998',NULL,7,2,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(8,'POINT','Olivos Sustitutivos',NULL,8,3,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(9,'POINT','Olivos Adicionales',NULL,9,4,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(10,'POINT','Olivos Antes del 01/05/1998 Pesado',NULL,10,5,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(11,'POINT','Olivos Sustitutivos Pesado',NULL,11,6,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(12,'POINT','Olivos Adicionales Pesado',NULL,12,7,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(13,'POINT','Frutales De Cascara',NULL,13,8,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(14,'POINT','Olivar Alegado',NULL,14,9,NULL,NULL,NULL,NULL,NULL,NULL);
INSERT INTO asigd_symbolizer VALUES(15,'POLYGON','Parcela Croquis',NULL,15,NULL,15,NULL,NULL,NULL,NULL,NULL);

CREATE TABLE asigd_theme(id_theme BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,nu_order BIGINT,nu_order_pick BIGINT,lg_visible BOOLEAN,lg_active BOOLEAN,id_layer BIGINT,id_session BIGINT,FOREIGN KEY(id_session) REFERENCES asigd_sessiongis(id_session),FOREIGN KEY(id_layer) REFERENCES asigd_layer(id_layer));

CREATE TABLE asigd_theme_layer_style(id_theme_layer_style BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,lg_active BOOLEAN,id_theme BIGINT,id_layer_style BIGINT,FOREIGN KEY(id_layer_style) REFERENCES asigd_layer_style(id_layer_style),FOREIGN KEY(id_theme) REFERENCES asigd_theme(id_theme));

CREATE TABLE asigd_user(id_user BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,tx_login VARCHAR(255),tx_password VARCHAR(255),tx_name VARCHAR(255));

CREATE TABLE cropac06_impresos(c_impreso VARCHAR(10) NOT NULL,t_nombre VARCHAR(255),t_descripcion VARCHAR(255));
INSERT INTO cropac06_impresos VALUES('1','Alta','Declaración de alta de plantación');
INSERT INTO cropac06_impresos VALUES('2','Modificación','Modificación de una plantación declarada');
INSERT INTO cropac06_impresos VALUES('3','Baja','Baja de una plantación');

CREATE TABLE cropac06_cultivos(c_cultivo VARCHAR(10) NOT NULL,t_nombre VARCHAR(255));
INSERT INTO cropac06_cultivos VALUES('1','Olivar');
INSERT INTO cropac06_cultivos VALUES('2','Almendro');
INSERT INTO cropac06_cultivos VALUES('3','Viñedo');

CREATE TABLE cropac06_variedades(c_cultivo VARCHAR(10) NOT NULL,c_variedad VARCHAR(10) NOT NULL,t_nombre VARCHAR(255));
INSERT INTO cropac06_variedades VALUES('1','1','Picual');
INSERT INTO cropac06_variedades VALUES('1','2','Hojiblanca');
INSERT INTO cropac06_variedades VALUES('1','3','Arbequina');
INSERT INTO cropac06_variedades VALUES('1','4','Cornicabra');
INSERT INTO cropac06_variedades VALUES('2','1','Marcona');
INSERT INTO cropac06_variedades VALUES('2','2','Largueta');
INSERT INTO cropac06_variedades VALUES('3','0','...');

CREATE TABLE cropac06_regimenes_ayuda(c_regimen_ayuda VARCHAR(10) NOT NULL,t_nombre VARCHAR(255));
INSERT INTO cropac06_regimenes_ayuda VALUES('1','Pago único');
INSERT INTO cropac06_regimenes_ayuda VALUES('2','Ayuda al olivar');
INSERT INTO cropac06_regimenes_ayuda VALUES('3','Sin ayuda');
