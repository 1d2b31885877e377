package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.currency.CurrencyException;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.InvalidMoneyScaleException;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.formatting.FormatException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

/**
 * Widget for formatting and parsing a money value. The amount portion of the money field accepts
 * formatting characters and will take the form of abstract decimal number. Currency is handled
 * by the wrapped currency field class, CurrencyInputWidget.
 */
public class MoneyInputWidget {

	/**
	 * Holds the currency selection. decimal holds the amount text.
	 */
	protected CurrencyInputWidget type;
	protected DecimalInputWidget decimal;

	public MoneyInputWidget(String value, String type) {
		this.type = new CurrencyInputWidget(type);
		this.decimal = new DecimalInputWidget(value);
	}

	public MoneyInputWidget() {
        // A typed local selects the String constructor, because a bare null would match both the
        // String and CurrencyField constructors.
        String typeStr = null;
		this.type = new CurrencyInputWidget(typeStr);
		this.decimal = new DecimalInputWidget((String)null);
    }

	public MoneyInputWidget(String value, CurrencyField cField) {
		this.type = new CurrencyInputWidget(cField);
		this.decimal = new DecimalInputWidget(value);
	}

	public DecimalInputWidget getDecimal() {
		return this.decimal;
	}
	
	public CurrencyInputWidget getType() {
		return this.type;
	}

    /**
     * This method creates a Money object given the specific locale context.
     *
     * @param lcl Locale of the decimal string.
     * @return The Money object, or null if amount or currency is missing
	 * @throws InvalidMoneyScaleException When the amount has more decimals than the currency allows
     */
    public Money getMoney(Locale lcl) throws ParseException, FormatException, CurrencyException, Exception {
		try {
			Money mny = null;

            CurrencyValue crncy = this.type.getCurrency();

			//Make sure amount & currency are specified
			BigDecimal decimalValue = this.decimal.getDecimal( lcl, "moneyInput");
            if(decimalValue == null || crncy == null) {
                return null;
            } else if(decimalValue.scale() > crncy.getScale()) {
				throw new InvalidMoneyScaleException(decimalValue.scale(), crncy.getScale());
			}

			//Construct money
			mny = new Money(crncy, decimalValue);

            return mny;

		} catch(Exception e) {
			throw e;
		}
    }

    /**
     * This method sets the currency and the formatted amount from a Money object
     * given the specific locale context.
     *
     * @param mny The money object
     * @param lcl Locale of the decimal string.
     */
    public void setMoney(Money mny, Locale lcl) throws FormatException {
		// mny and its currency must be non-null.
		this.type.setCurrency(mny.getCurrency());
		BigDecimal decimalValue = mny.getValue();
		// Pads or rounds to the currency scale before display. At scale 2, 12 becomes 12.00 and
		// 12.345 becomes 12.35 (HALF_UP).
		decimalValue = decimalValue.setScale(mny.getCurrency().getScale(), BigDecimal.ROUND_HALF_UP);		
		// Without a pattern of its own, the amount shows the currency's number of decimals.
		this.decimal.setValue(DecimalOutputWidget.format(decimalValue, DecimalOutputWidget.getFormatter(lcl,
			this.decimal.getFormatPattern(), "moneyInput", mny.getCurrency().getScale())));
    }

	public CurrencyValue[] getCurrencyList() {
		return this.type.getCurrencyList();
	}

	public void setCurrencyList(CurrencyValue[] list, Locale lcl, String sortSpecifier) throws FormatException {
		this.type.setCurrencyList( list,  lcl,  sortSpecifier, "moneyInput");
	}

	public MoneyField getMoneyField() {
		// The amount text is captured now, so later setValue calls on the decimal widget do not
		// change this field.
		return new MoneyField(this.decimal.getValue(), this.type.getCurrencyField());
	}
}
