package com.s1.arch.i18n.state;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The states and provinces of the data file states.properties beside this class: one line per
 * country, its alpha-3 code = the comma list of its states' code elements.
 */
public class StateTable {

    private static final StateTable INSTANCE = new StateTable();

    private final Map<String, StateValue> byCode = new HashMap<String, StateValue>();
    private final Map<String, StateValue[]> byCountry = new HashMap<String, StateValue[]>();

    private StateTable() {
        Properties data = new Properties();
        try {
            InputStream in = StateTable.class.getResourceAsStream("states.properties");
            try {
                data.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the state data", e);
        }
        for (String country : data.stringPropertyNames()) {
            String[] codes = data.getProperty(country).split(",");
            StateValue[] states = new StateValue[codes.length];
            for (int i = 0; i < codes.length; i++) {
                states[i] = new StateValue(codes[i].trim());
                byCode.put(states[i].getIsoCodeElement(), states[i]);
            }
            byCountry.put(country, states);
        }
    }

    public static StateTable getInstance() {
        return INSTANCE;
    }

    public StateValue getByIsoCodeElement(String code) throws StateUnknownException {
        StateValue s = byCode.get(code);
        if (s == null) {
            throw new StateUnknownException(code);
        }
        return s;
    }

    /**
     * The states of a country in file order; none for a country the file does not list.
     */
    public StateValue[] getByCountry(String countryIsoAlpha3Code) {
        StateValue[] states = byCountry.get(countryIsoAlpha3Code);
        return states == null ? new StateValue[0] : states.clone();
    }
}
