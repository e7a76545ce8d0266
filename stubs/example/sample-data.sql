INSERT INTO hbss_certgroup (id, calclass) VALUES
  ('1', 'kd.hr.hbp.bussiness.cert.biz.HRTDCCertCalculator'),
  ('2', 'kd.hr.hbp.bussiness.cert.biz.HRTSCCertCalculator'),
  ('3', 'kd.hr.hbp.other.OtherCertCalculator');
INSERT INTO hrpi_person (personindexid, name, number, iscurrentversion) VALUES
  (101, 'Li Lei', 'E0101', '1'),
  (102, 'Han Meimei', 'E0102', '1'),
  (102, 'Han Meimei (old)', 'E0102', '0'),
  (103, 'Wang Fang', 'E0103', '1'),
  (104, 'Zhang Wei', 'E0104', '1');
INSERT INTO tdcs_certdetail (groupid, pid) VALUES ('1', 101), ('1', 102), ('1', 103), ('1', 102);
INSERT INTO tsirm_certdetail (groupid, pid) VALUES ('2', 102), ('2', 104), ('3', 101);
