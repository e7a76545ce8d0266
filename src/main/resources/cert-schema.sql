CREATE TABLE IF NOT EXISTS hbss_certgroup (id VARCHAR(36), calclass VARCHAR(255));
CREATE TABLE IF NOT EXISTS tdcs_certdetail (groupid VARCHAR(36), pid BIGINT);
CREATE TABLE IF NOT EXISTS tsirm_certdetail (groupid VARCHAR(36), pid BIGINT);
CREATE TABLE IF NOT EXISTS hrpi_person (personindexid BIGINT, name VARCHAR(100), number VARCHAR(50), iscurrentversion CHAR(1));
