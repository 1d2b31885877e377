-- Sample registry data.
INSERT INTO arc_application (oid, name) VALUES ('APP1', 'S1WebUI');

INSERT INTO arc_channel (oid, name) VALUES ('CHN1', 'Web'), ('CHN2', 'SOAP');

INSERT INTO arc_principal (oid, logon_name) VALUES ('PRN1', 'john'), ('PRN2', 'marie');

INSERT INTO cor_person (oid, principal_oid, oid_locale) VALUES
    ('PER1', 'PRN1', 'en_US'),
    ('PER2', 'PRN2', 'fr_FR');

INSERT INTO cor_affiliate (oid, affiliate_id, name, is_default) VALUES
    ('AFF1', 'BANK1', 'First Bank', TRUE),
    ('AFF2', 'BANK2', 'Second Bank', FALSE);
