INSERT INTO hbss_certgroup (id, calclass) VALUES
  ('1', 'kd.hr.hbp.bussiness.cert.biz.HRTDCCertCalculator'),
  ('2', 'kd.hr.hbp.bussiness.cert.biz.HRTSCCertCalculator'),
  ('3', 'kd.hr.hbp.other.OtherCertCalculator');
INSERT INTO hrpi_person (personindexid, name, number, iscurrentversion) VALUES
  (1, 'Ann', 'P1', '1'), (2, 'Bob', 'P2', '1'), (2, 'Bob old', 'P2', '0'), (3, 'Cat', 'P3', '1'), (4, 'Dan', 'P4', '0');
INSERT INTO tdcs_certdetail (groupid, pid) VALUES ('1', 1), ('1', 2), ('1', 3), ('1', 4), ('1', 2);
INSERT INTO tsirm_certdetail (groupid, pid) VALUES ('2', 1), ('2', 2), ('2', 3), ('2', 4), ('2', 2);
