public class StringModel extends ValueModel
{
    // Initializes this to a null string.
    public StringModel()
    {	value = null;
    }

    public StringModel(String s)
    { value = s;
    }

    public boolean equals(Object obj)
    { if (obj instanceof StringModel) {
	StringModel m = (StringModel)obj;
	// A null value reads as "", so a null model equals an empty one.
	return getValue().equals(m.getValue());
      } else
	return false;
    }

    public String getValue()
    { if (value != null) 
	return value;
      else
	return "";
    }

    // This method should be overridden in derived classes so that
    // one can constrain the set of String values that this can take on.
    protected boolean isValid(String s)
    { return true;
    }
    
    public boolean setValue(String s)
    {	
	// Strings are compared by reference here. An invalid value returns false with no change and no
	// notification.
	if (s != value) {
            if (isValid(s)) {
                value = s;
            } else {
                return false;
            }
	    notifyListeners();
	}
        return true;
    }

    private String value;
}
