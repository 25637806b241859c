package app.placeholders;

// Static arrays of empty strings.
public class PackedStrings {
	public static final String[] singleEmpty = {""};
	public static final String[] tripleEmpty = {"",
			"",
			""};

}
