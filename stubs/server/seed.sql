-- Seed data of the pension web service stand-in (stubs/server/pensionservice/PensionService.java).
-- Dates are yyyy-MM-dd. Passwords are kept as the stand-in receives them.
CREATE TABLE Pensioners (Pno VARCHAR PRIMARY KEY, Name VARCHAR, FatherName VARCHAR, SpouseName VARCHAR, CNIC VARCHAR,
  Designation VARCHAR, Dept VARCHAR, DoB DATE, DoA DATE, DoR DATE, BPS INT, BasicPay INT, LWP INT, Nationality VARCHAR,
  Contact VARCHAR, Email VARCHAR, Address VARCHAR, BankName VARCHAR, Branch VARCHAR, Account VARCHAR, AccountTitle VARCHAR,
  Comm INT, SPA INT, SpecialPay INT, PersonalPay INT, QualificationPay INT, OrderlyAllowance INT, OverseasPay INT,
  PensionType VARCHAR, RetirementMode INT, Thumb VARCHAR, VerificationDate DATE, Recovery INT, Updated BOOLEAN);
CREATE TABLE Accounts (Uname VARCHAR, Password VARCHAR, Lat VARCHAR, Lon VARCHAR, IMEI VARCHAR);
CREATE TABLE Codes (Uname VARCHAR, Code VARCHAR, Purpose VARCHAR);
CREATE TABLE PensionCards (Pno VARCHAR, Name VARCHAR, FatherName VARCHAR, CNIC VARCHAR, DoB VARCHAR, DoR VARCHAR,
  Designation VARCHAR, Dept VARCHAR, BloodGroup VARCHAR, IdMark VARCHAR, Contact VARCHAR, Address VARCHAR, Gender VARCHAR,
  Picture CLOB, Status VARCHAR);
CREATE TABLE TutorialLinks (Arg VARCHAR, Url VARCHAR);
CREATE TABLE RBDCMain (PersonalNumber VARCHAR, Name VARCHAR, CNIC VARCHAR, FatherName VARCHAR, LastPosition VARCHAR,
  BPS VARCHAR, DepartmentName VARCHAR, LastPostingStation VARCHAR, DoB VARCHAR, DoA VARCHAR, DoR VARCHAR,
  PresentAddress VARCHAR, ContatctNumber VARCHAR, RetirementType VARCHAR, BankName VARCHAR, BankBranch VARCHAR,
  AccountNO VARCHAR, status VARCHAR);
CREATE TABLE RBDCDocuments (DocId INT AUTO_INCREMENT PRIMARY KEY, Pno VARCHAR, Tag VARCHAR, Name VARCHAR, Image CLOB,
  Status VARCHAR, Remarks VARCHAR);
CREATE TABLE RBDCFieldStatus (Pno VARCHAR, Field VARCHAR);
CREATE TABLE PensionPapers (Pno VARCHAR, PenName VARCHAR, PenFatherName VARCHAR, PenCNIC VARCHAR, PenDoB VARCHAR,
  PenDoA VARCHAR, PenDoR VARCHAR, PenBPS VARCHAR, PenBankName VARCHAR, PenBankBranchName VARCHAR, PenAccountTitle VARCHAR,
  PenAccountNo VARCHAR, PenMobileNo VARCHAR, PenNationality VARCHAR, PenEmailID VARCHAR, PenAddress VARCHAR,
  PenDesignation VARCHAR, PenDepartment VARCHAR, NotificationNo VARCHAR, NotificationIssuedby VARCHAR,
  SeniorPostAllownce VARCHAR, PersonalPay VARCHAR, SpecialPay VARCHAR, QualificationPay VARCHAR, OrderlyAllownce VARCHAR,
  PenBasicPay VARCHAR, PensionType VARCHAR, PenAppointmentType VARCHAR, PenCommutationOpt VARCHAR);
CREATE TABLE ScannedDocuments (Pno VARCHAR, TypeId INT, TypeName VARCHAR, FileName VARCHAR);
CREATE TABLE DueDrawn (Seq INT AUTO_INCREMENT PRIMARY KEY, Pno VARCHAR, Description VARCHAR, Incr INT, Net INT);
CREATE TABLE BioVerifications (Pno VARCHAR, IMEI VARCHAR, Device VARCHAR, Result VARCHAR, At TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

INSERT INTO Pensioners VALUES
  ('100101', 'MUHAMMAD ASLAM', 'Abdul Rashid', 'Rukhsana Bibi', '17301-1234567-1', 'Senior Clerk', 'Education Department',
   '1962-03-15', '1985-04-01', '2022-03-14', 14, 52000, 0, 'Pakistani', '03001234567', 'aslam@example.com',
   'House 12, Street 4, Peshawar', 'National Bank', 'Saddar Road Peshawar', '1234567890', 'Muhammad Aslam',
   35, 0, 2000, 0, 0, 0, 0, 'Self', 0, 'LT-100101-A7F3', '2027-03-15', 0, TRUE),
  ('100102', 'ZAINAB BIBI', 'Sher Khan', 'Gul Muhammad', '17301-7654321-2', 'Naib Qasid', 'Health Department',
   '1958-07-01', '1980-09-10', '2018-06-30', 4, 21000, 0, 'Pakistani', '03111234567', 'zainab@example.com',
   'Village Pabbi, Nowshera', 'Bank of Khyber', 'Pabbi Branch', '9988776655', 'Zainab Bibi',
   35, 0, 0, 0, 0, 0, 0, 'Family', 2, 'LT-100102-C21B', '2027-01-20', 500, TRUE),
  ('100103', 'GUL KHAN', 'Dost Muhammad', 'Shazia Gul', '17101-1122334-5', 'Assistant Engineer', 'Works Department',
   '1960-12-02', '1986-01-15', '2020-12-01', 17, 88000, 0, 'Pakistani', '03211234567', 'gulkhan@example.com',
   'Street 9, Mardan', 'Habib Bank', 'Mall Road Mardan', '5566778899', 'Gul Khan',
   25, 3000, 0, 1500, 1000, 0, 0, 'Self', 0, 'LT-100103-9D0E', '2027-06-01', 0, TRUE),
  ('100104', 'SHAHID MEHMOOD', 'Mehmood Khan', 'Nasreen Akhtar', '17201-5566778-9', 'Headmaster', 'Education Department',
   '1964-05-20', '1988-02-01', '2024-05-19', 18, 120000, 0, 'Pakistani', '03331234567', 'shahid@example.com',
   'Canal Road, Charsadda', 'National Bank', 'Charsadda Branch', '4433221100', 'Shahid Mehmood',
   35, 0, 0, 0, 0, 0, 0, 'Self', 0, NULL, '2027-05-20', 0, TRUE),
  ('100105', 'NASIR ALI', 'Akbar Ali', 'Farzana Nasir', '17301-2233445-6', 'Driver', 'Police Department',
   '1965-01-10', '1990-03-01', '2025-01-09', 7, 0, 0, 'Pakistani', '03451234567', 'nasir@example.com',
   'Hayatabad, Peshawar', 'Allied Bank', 'Hayatabad Branch', '6677889900', 'Nasir Ali',
   35, 0, 0, 0, 0, 0, 0, 'Self', 0, NULL, NULL, 0, FALSE),
  ('100106', 'SAIMA NAZ', 'Fazal Rehman', 'Tariq Mehmood', '17301-3344556-8', 'Lady Health Visitor', 'Health Department',
   '1963-08-12', '1987-10-01', '2023-08-11', 9, 30000, 0, 'Pakistani', '03151234567', 'saima@example.com',
   'Gulbahar, Peshawar', 'Bank of Khyber', 'Gulbahar Branch', '1122334455', 'Saima Naz',
   35, 0, 0, 0, 0, 0, 0, 'Self', 0, NULL, '2027-08-12', 0, TRUE);

INSERT INTO Accounts (Uname, Password) VALUES ('100101', 'aslam123'), ('100102', 'zainab123'), ('100103', 'gul123');

INSERT INTO PensionCards (Pno, Name, FatherName, CNIC, Designation, Status) VALUES
  ('100102', 'ZAINAB BIBI', 'Gul Muhammad', '17301-7654321-2', 'Naib Qasid', 'Under Process');

INSERT INTO TutorialLinks VALUES
  ('1', 'https://www.youtube.com/watch?v=pension-advisory'), ('2', 'https://www.youtube.com/watch?v=pension-papers'),
  ('3', 'https://www.youtube.com/watch?v=pension-calculator'), ('4', 'https://www.youtube.com/watch?v=lpr-benevolent-fund'),
  ('5', 'https://www.youtube.com/watch?v=rbdc-calculator'), ('6', 'https://www.youtube.com/watch?v=pension-contribution'),
  ('7', 'https://www.youtube.com/watch?v=rbdc-form'), ('11', 'https://www.youtube.com/watch?v=biometric-verification'),
  ('12', 'https://www.youtube.com/watch?v=pension-documents'), ('13', 'https://www.youtube.com/watch?v=pension-card'),
  ('14', 'https://www.youtube.com/watch?v=rbdc'), ('15', 'https://www.youtube.com/watch?v=pension-restoration'),
  ('16', 'https://www.youtube.com/watch?v=pension-slip'), ('17', 'https://www.youtube.com/watch?v=more-services');

INSERT INTO RBDCMain VALUES
  ('100102', 'ZAINAB BIBI', '17301-7654321-2', 'Sher Khan', 'Naib Qasid', '4', 'Health Department', 'Health Department',
   '01/07/1958', '10/09/1980', '30/06/2018', 'Village Pabbi, Nowshera', '03111234567', 'Superannuation', 'Bank of Khyber',
   'Pabbi Branch', '9988776655', '2'),
  ('100103', 'GUL KAHN', '17101-1122334-0', 'Dost Muhammad', 'Assistant Engineer', '17', 'Works Department', 'Works Department',
   '02/12/1960', '15/01/1986', '01/12/2020', 'Street 9, Mardan', '03211234567', 'Superannuation', 'Habib Bank',
   'Mall Road Mardan', '5566778800', '1');

INSERT INTO RBDCDocuments (Pno, Tag, Name, Status, Remarks) VALUES
  ('100103', 'PBPIC', 'Pensioner Picture', 'Accepted', ''),
  ('100103', 'NOTIF', 'Retirement Notification', 'Rejected', 'Notification is not readable'),
  ('100103', 'NICF', 'CNIC Front', 'Rejected', 'CNIC is expired');

INSERT INTO RBDCFieldStatus VALUES ('100103', 'Name'), ('100103', 'CNIC'), ('100103', 'Address'), ('100103', 'Account');

INSERT INTO ScannedDocuments VALUES
  ('100101', 12, 'Pension Book', 'pension_book_1.png'), ('100101', 12, 'Pension Book', 'pension_book_2.png'),
  ('100101', 15, 'Retirement Notification', 'retirement_notification.png');
