package com.s1.sample;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.s1.arch.common.ExtrinsicValueHolder;
import com.s1.arch.utilities.S1Date;

/**
 * Sample account of the tag pages: a row of the sorted and paged lists, the bean of the bean tags
 * and the value holder that a tunneling form carries; its address holds extrinsic values too.
 */
public class Account extends ExtrinsicValueHolder {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String city;
    private final BigDecimal balance;
    private final S1Date opened;
    private final String country;
    private final String state;
    private final ExtrinsicValueHolder address = new ExtrinsicValueHolder();

    public Account(String name, String city, BigDecimal balance, S1Date opened, String country,
        String state) {
        this.name = name;
        this.city = city;
        this.balance = balance;
        this.opened = opened;
        this.country = country;
        this.state = state;
    }

    /** Twelve accounts in four cities, in no particular order. */
    public static Account[] samples() {
        return new Account[] {
            account("Carol", "Boston", "300.00", 2019, "USA", "MA"),
            account("Frank", "Toronto", "0.00", 2021, "CAN", "ON"),
            account("Bob", "Austin", "-50.25", 2018, "USA", "TX"),
            account("Judy", "Quebec", "18.00", 2022, "CAN", "QC"),
            account("Alice", "Boston", "1200.00", 2020, "USA", "MA"),
            account("Oscar", "Austin", "777.00", 2017, "USA", "TX"),
            account("Ivan", "Toronto", "610.00", 2016, "CAN", "ON"),
            account("Grace", "Boston", "5000.00", 2015, "USA", "MA"),
            account("Eve", "Austin", "980.00", 2023, "USA", "TX"),
            account("Dave", "Quebec", "75.00", 2014, "CAN", "QC"),
            account("Mallory", "Boston", "260.00", 2013, "USA", "MA"),
            account("Heidi", "Austin", "42.00", 2012, "USA", "TX")
        };
    }

    private static Account account(String name, String city, String balance, int year,
        String country, String state) {
        return new Account(name, city, new BigDecimal(balance),
            new S1Date(new GregorianCalendar(year, Calendar.MARCH, 5)), country, state);
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public S1Date getOpened() {
        return opened;
    }

    /** The country's ISO alpha-3 code. */
    public String getCountry() {
        return country;
    }

    /** The state's ISO code element. */
    public String getState() {
        return state;
    }

    public ExtrinsicValueHolder getAddress() {
        return address;
    }
}
