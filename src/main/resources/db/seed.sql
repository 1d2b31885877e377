-- Sample registry data.
INSERT INTO arc_application (oid, name) VALUES ('APP1', 'S1WebUI');

INSERT INTO arc_channel (oid, name) VALUES ('CHN1', 'Web'), ('CHN2', 'SOAP');

INSERT INTO arc_principal (oid, logon_name) VALUES ('PRN1', 'john'), ('PRN2', 'marie');

INSERT INTO arc_identity (oid, channel_oid, principal_oid) VALUES
    ('IDN1', 'CHN1', 'PRN1'),
    ('IDN2', 'CHN1', 'PRN2');

INSERT INTO cor_person (oid, principal_oid, oid_locale) VALUES
    ('PER1', 'PRN1', 'en_US'),
    ('PER2', 'PRN2', 'fr_FR');

INSERT INTO cor_affiliate (oid, affiliate_id, name, is_default) VALUES
    ('AFF1', 'BANK1', 'First Bank', TRUE),
    ('AFF2', 'BANK2', 'Second Bank', FALSE);

-- john works with both banks, First Bank by default; marie with Second Bank only.
INSERT INTO cor_person_affiliate (person_oid, affiliate_oid, is_default) VALUES
    ('PER1', 'AFF1', TRUE),
    ('PER1', 'AFF2', FALSE),
    ('PER2', 'AFF2', TRUE);
