-- The platform's registry data: applications, channels, principals, persons and affiliates.
DROP ALL OBJECTS;

CREATE TABLE arc_application (
    oid VARCHAR(32) PRIMARY KEY,
    name VARCHAR(64) NOT NULL UNIQUE
);

CREATE TABLE arc_channel (
    oid VARCHAR(32) PRIMARY KEY,
    name VARCHAR(64) NOT NULL UNIQUE
);

CREATE TABLE arc_principal (
    oid VARCHAR(32) PRIMARY KEY,
    logon_name VARCHAR(64) NOT NULL UNIQUE
);

-- oid_locale is the object id of a CSLocale, i.e. its name (en_US).
CREATE TABLE cor_person (
    oid VARCHAR(32) PRIMARY KEY,
    principal_oid VARCHAR(32) NOT NULL UNIQUE REFERENCES arc_principal (oid),
    oid_locale VARCHAR(16)
);

CREATE TABLE cor_affiliate (
    oid VARCHAR(32) PRIMARY KEY,
    affiliate_id VARCHAR(32) NOT NULL UNIQUE,
    name VARCHAR(64) NOT NULL,
    is_default BOOLEAN DEFAULT FALSE NOT NULL
);
