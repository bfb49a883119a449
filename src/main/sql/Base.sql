-- Base.db, the app's own database (DatabaseAccess). The build packs it as assets/databases/Base.db.
CREATE TABLE LifeCertificate (PersonalNumber TEXT, PBName TEXT, PBCNIC TEXT, PensionType TEXT, PayrollArea TEXT,
  RegStepCompleted INTEGER, VerificationStatus INTEGER DEFAULT 0, PBCorrectCNIC TEXT, PBContactNumber TEXT, SpouseName TEXT,
  CNIC_PIC_FRONT TEXT, CNIC_PIC_BACK TEXT, PBBio_LThumb TEXT, PBBio_RThumb TEXT, PBBio_LIndex TEXT, PBBio_RIndex TEXT,
  PBPrimaryImage TEXT, LthumbImage TEXT, RthumbImage TEXT, LindexImage TEXT, RindexImage TEXT, RegisterationDate TEXT,
  SyncStatus INTEGER, DominantFinger TEXT, FingerQuality INTEGER);
CREATE TABLE Logins (username TEXT, userPass TEXT, Center TEXT);
CREATE TABLE Settings (rememberme TEXT, PersonalNumber TEXT, userpass TEXT);
CREATE TABLE PensionContribution (FromDate TEXT, ToDate TEXT, BPS TEXT);
CREATE TABLE DueDrawnStatment (Pno TEXT, Description TEXT, Incr INTEGER, NetPensionwithIncr INTEGER);
CREATE TABLE PensionIncreases (ID INTEGER, rate REAL, description TEXT, status TEXT, AdmisibleFrom TEXT, AdmisibleTo TEXT);
CREATE TABLE MinimiumPensionTable (PensionType TEXT, MinimiumPension INTEGER);
CREATE TABLE AgeRateTable (AgeNextBirthDate INTEGER, AgeValues REAL, Remarks TEXT);
CREATE TABLE paychart (bps INTEGER, incrementamount INTEGER);
CREATE TABLE PayChartMean (BPS INTEGER, Year INTEGER, Mean REAL);
CREATE TABLE rbdcrate (bps INTEGER, Arrears INTEGER, FullPayment INTEGER, RbdcRate INTEGER, GI INTEGER);

INSERT INTO Settings VALUES ('N', '0', '0');
INSERT INTO MinimiumPensionTable VALUES ('Self', 10000), ('Family', 7500);

INSERT INTO AgeRateTable VALUES
  (20, 31.0000, 'Before'), (20, 40.0000, 'After'),
  (21, 30.4500, 'Before'), (21, 39.3000, 'After'),
  (22, 29.9000, 'Before'), (22, 38.6000, 'After'),
  (23, 29.3500, 'Before'), (23, 37.9000, 'After'),
  (24, 28.8000, 'Before'), (24, 37.2000, 'After'),
  (25, 28.2500, 'Before'), (25, 36.5000, 'After'),
  (26, 27.7000, 'Before'), (26, 35.8000, 'After'),
  (27, 27.1500, 'Before'), (27, 35.1000, 'After'),
  (28, 26.6000, 'Before'), (28, 34.4000, 'After'),
  (29, 26.0500, 'Before'), (29, 33.7000, 'After'),
  (30, 25.5000, 'Before'), (30, 33.0000, 'After'),
  (31, 24.9500, 'Before'), (31, 32.3000, 'After'),
  (32, 24.4000, 'Before'), (32, 31.6000, 'After'),
  (33, 23.8500, 'Before'), (33, 30.9000, 'After'),
  (34, 23.3000, 'Before'), (34, 30.2000, 'After'),
  (35, 22.7500, 'Before'), (35, 29.5000, 'After'),
  (36, 22.2000, 'Before'), (36, 28.8000, 'After'),
  (37, 21.6500, 'Before'), (37, 28.1000, 'After'),
  (38, 21.1000, 'Before'), (38, 27.4000, 'After'),
  (39, 20.5500, 'Before'), (39, 26.7000, 'After'),
  (40, 20.0000, 'Before'), (40, 26.0000, 'After'),
  (41, 19.4500, 'Before'), (41, 25.3000, 'After'),
  (42, 18.9000, 'Before'), (42, 24.6000, 'After'),
  (43, 18.3500, 'Before'), (43, 23.9000, 'After'),
  (44, 17.8000, 'Before'), (44, 23.2000, 'After'),
  (45, 17.2500, 'Before'), (45, 22.5000, 'After'),
  (46, 16.7000, 'Before'), (46, 21.8000, 'After'),
  (47, 16.1500, 'Before'), (47, 21.1000, 'After'),
  (48, 15.6000, 'Before'), (48, 20.4000, 'After'),
  (49, 15.0500, 'Before'), (49, 19.7000, 'After'),
  (50, 14.5000, 'Before'), (50, 19.0000, 'After'),
  (51, 13.9500, 'Before'), (51, 18.3000, 'After'),
  (52, 13.4000, 'Before'), (52, 17.6000, 'After'),
  (53, 12.8500, 'Before'), (53, 16.9000, 'After'),
  (54, 12.3000, 'Before'), (54, 16.2000, 'After'),
  (55, 11.7500, 'Before'), (55, 15.5000, 'After'),
  (56, 11.2000, 'Before'), (56, 14.8000, 'After'),
  (57, 10.6500, 'Before'), (57, 14.1000, 'After'),
  (58, 10.1000, 'Before'), (58, 13.4000, 'After'),
  (59, 9.5500, 'Before'), (59, 12.7000, 'After'),
  (60, 9.0000, 'Before'), (60, 12.0000, 'After');

INSERT INTO paychart VALUES
  (1, 270),
  (2, 290),
  (3, 310),
  (4, 340),
  (5, 370),
  (6, 400),
  (7, 430),
  (8, 460),
  (9, 500),
  (10, 540),
  (11, 590),
  (12, 650),
  (13, 720),
  (14, 790),
  (15, 860),
  (16, 940),
  (17, 1480),
  (18, 1870),
  (19, 2740),
  (20, 3100),
  (21, 3400),
  (22, 3700);

-- an increase is paid to those retired on or before the day before its financial year
INSERT INTO PensionIncreases VALUES
  (20, 15, 'Increase of Financial Year 2010-2011', 'True', '1900-01-01', '2010-06-30'),
  (21, 20, 'Increase of Financial Year 2011-2012', 'True', '1900-01-01', '2011-06-30'),
  (22, 20, 'Increase of Financial Year 2012-2013', 'True', '1900-01-01', '2012-06-30'),
  (23, 10, 'Increase of Financial Year 2013-2014', 'True', '1900-01-01', '2013-06-30'),
  (24, 10, 'Increase of Financial Year 2014-2015', 'True', '1900-01-01', '2014-06-30'),
  (25, 7.5, 'Increase of Financial Year 2015-2016', 'True', '1900-01-01', '2015-06-30'),
  (26, 10, 'Increase of Financial Year 2016-2017', 'True', '1900-01-01', '2016-06-30'),
  (27, 10, 'Increase of Financial Year 2017-2018', 'True', '1900-01-01', '2017-06-30'),
  (28, 10, 'Increase of Financial Year 2018-2019', 'True', '1900-01-01', '2018-06-30'),
  (29, 10, 'Increase of Financial Year 2019-2020', 'True', '1900-01-01', '2019-06-30'),
  (30, 10, 'Increase of Financial Year 2021-2022', 'True', '1900-01-01', '2021-06-30'),
  (31, 15, 'Increase of Financial Year 2022-2023', 'True', '1900-01-01', '2022-06-30'),
  (32, 17.5, 'Increase of Financial Year 2023-2024', 'True', '1900-01-01', '2023-06-30'),
  (33, 15, 'Increase of Financial Year 2024-2025', 'True', '1900-01-01', '2024-06-30'),
  (34, 7, 'Increase of Financial Year 2025-2026', 'True', '1900-01-01', '2025-06-30');

INSERT INTO rbdcrate VALUES
  (1, 1150, 340000, 1700, 120),
  (2, 1300, 380000, 1900, 140),
  (3, 1450, 420000, 2100, 160),
  (4, 1600, 460000, 2300, 180),
  (5, 1750, 500000, 2500, 200),
  (6, 1900, 540000, 2700, 220),
  (7, 2050, 580000, 2900, 240),
  (8, 2200, 620000, 3100, 260),
  (9, 2350, 660000, 3300, 280),
  (10, 2500, 700000, 3500, 300),
  (11, 2650, 740000, 3700, 320),
  (12, 2800, 780000, 3900, 340),
  (13, 2950, 820000, 4100, 360),
  (14, 3100, 860000, 4300, 380),
  (15, 3250, 900000, 4500, 400),
  (16, 3400, 940000, 4700, 420),
  (17, 3550, 980000, 4900, 440),
  (18, 3700, 1020000, 5100, 460),
  (19, 3850, 1060000, 5300, 480),
  (20, 4000, 1100000, 5500, 500),
  (21, 4150, 1140000, 5700, 520),
  (22, 4300, 1180000, 5900, 540);
