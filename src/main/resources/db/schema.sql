-- The platform's registry data: applications, channels, principals with their identities,
-- persons and their affiliates.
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

-- An identity is how a principal is known on a channel.
CREATE TABLE arc_identity (
    oid VARCHAR(32) PRIMARY KEY,
    channel_oid VARCHAR(32) NOT NULL REFERENCES arc_channel (oid),
    principal_oid VARCHAR(32) NOT NULL REFERENCES arc_principal (oid),
    UNIQUE (channel_oid, principal_oid)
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

-- The affiliates a person works with; one of them is the person's default.
CREATE TABLE cor_person_affiliate (
    person_oid VARCHAR(32) NOT NULL REFERENCES cor_person (oid),
    affiliate_oid VARCHAR(32) NOT NULL REFERENCES cor_affiliate (oid),
    is_default BOOLEAN DEFAULT FALSE NOT NULL,
    PRIMARY KEY (person_oid, affiliate_oid)
);
