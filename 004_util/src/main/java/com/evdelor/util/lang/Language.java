package com.evdelor.util.lang;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.file.WorkingFolder;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// ------------------------------------------------------------------------------------------
/**
 * The Class Language.
 */
public class Language
{
	/** The tags. */
	private static Vector<String> m_tags;

	/** The Values. */
	private static Vector<String> m_values;

	/** The mnemonics. */
	private static Vector<String> m_mnemonics;

	/** The Languages. */
	private static Vector<String> m_languages;

	/** The codes. */
	private static Vector<String> m_codes;

	/** The index of the current language. */
	private static int m_current;

	// ------------------------------------------------------------------------------------------
	/**
	 * Creates a document builder that does not resolve external entities or
	 * external DTDs.
	 * 
	 * @return a new document builder
	 * @throws ParserConfigurationException if the builder cannot be configured
	 */
	static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException
	{
		// Without these three settings a language file could pull in other files or network
		// content while it is parsed. setFeature throws ParserConfigurationException when the
		// parser does not know a feature, and every caller handles that like a failed parse.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder();
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Loads only the names and codes of the available languages.
	 * 
	 * @return true, if successful, false otherwise
	 */
	public static boolean load()
	{

		// Get the list of languages and their codes...
		m_languages = new Vector<String>(0);
		// m_languages and m_codes are rebuilt on every call and filled in step, so the same index
		// names a language and its code. Their order is whatever File.list returns, which is not
		// sorted.
		m_codes = new Vector<String>(0);

		String[] files = null;
		File file = null;

		file = new File(WorkingFolder.m_workingFolder +
				new ObfuscatedString(new long[] { -8127547001274106974L, 4413050301953446439L,
						3246854014289957370L }).toString());

		files = file.list(new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name)
			{
				return name.toLowerCase().endsWith(
						new ObfuscatedString(new long[] { 5691371242620946250L, -4942615373014123410L })
								.toString());
			}
		});

		// File.list gives null when the folder is missing or unreadable, and an empty array when
		// no name matches the filter. Both cases return false with the two lists left empty.
		if (files == null)
		{
			Debug.print(new ObfuscatedString(new long[] { -500639030162301092L, -1385812450394343644L,
					-8870742871629089270L, 4340553551682419128L }).toString());
			return false;
		}

		if (files.length == 0)
		{
			Debug.print(new ObfuscatedString(new long[] { -500639030162301092L, -1385812450394343644L,
					-8870742871629089270L, 4340553551682419128L }).toString());
			return false;
		}

		try
		{
			for (int i = 0; i < files.length; i++)
			{
				// A new builder is made for each file. Every file must contain both elements.
				// Otherwise item(0) is null, and the resulting NullPointerException is not caught
				// here.
				DocumentBuilder documentBuilder = newDocumentBuilder();

				Document document = documentBuilder.parse(WorkingFolder.m_workingFolder +
						new ObfuscatedString(new long[] { 4653478350508692750L, 4571514780590100281L,
								574299604219782299L }).toString() + files[i]);

				NodeList nodeListLanguage = document.getElementsByTagName(
						new ObfuscatedString(new long[] { -3710828149031012665L, 8557443246313507251L }).toString());

				// ...and the language code.
				NodeList nodeListCode = document.getElementsByTagName(
						new ObfuscatedString(new long[] { 8761357805137284757L, -1323571151660054910L }).toString());

				// Let's store the language name for further use.
				m_languages.add(nodeListLanguage.item(0).getTextContent());
				m_codes.add(nodeListCode.item(0).getTextContent());
			}

			return true;
		}
		catch (ParserConfigurationException | SAXException | IOException e)
		{
			// Entries already added for earlier files are kept. The two lists stay the same length
			// but cover only part of the folder.
			Debug.print(new ObfuscatedString(new long[] { 5524725092478606652L, -6428191692589107289L,
					1871307473021437812L, 255727996708004192L, 4651668176691688366L }).toString() + e);
			return false;
		}
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Load and store all the language tags for a given language file.
	 * 
	 * @param filename the filename of the XML language definition file
	 */
	public static void loadLanguage(String filename)
	{
		// All three tables are replaced before parsing, so a failed parse leaves them empty or
		// partly filled, not holding the previous language. They must stay the same length,
		// because one index refers to the same entry in each.
		m_tags = new Vector<String>(0);
		m_values = new Vector<String>(0);
		m_mnemonics = new Vector<String>(0);

		try
		{

			DocumentBuilder documentBuilder = newDocumentBuilder();

			Document document = documentBuilder.parse(filename);

			// Get the entries of the first section.
			NodeList nodeList = ((Element) document.getElementsByTagName(
					new ObfuscatedString(new long[] { -292529743226487822L, 7179872897823465934L })
							.toString())
					.item(0)).getElementsByTagName(new ObfuscatedString(
							new long[] { 1376719384512847818L, 3806795003338672375L }).toString());

			// Go through each node in the returned list, and use that info to
			// populate the tags.
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				m_tags.add(((Element) nodeList.item(i)).getElementsByTagName(
						new ObfuscatedString(new long[] { -5059690251960372635L, 2146620504917682583L })
								.toString())
						.item(0).getTextContent());

				m_values.add(((Element) nodeList.item(i)).getElementsByTagName(new ObfuscatedString(
						new long[] { 3782555430027502527L, -1593525202199043678L, 5157574998281526476L })
								.toString())
						.item(0).getTextContent());

				// There are no mnemonics in this section so let's
				// just fill it up with spaces.
				m_mnemonics.add(" ");
			}

			// Get the entries of the second section, which also carry mnemonics.
			nodeList = ((Element) document.getElementsByTagName(
					new ObfuscatedString(new long[] { 821088221907655046L, 8408803491127519615L })
							.toString())
					.item(0)).getElementsByTagName(
							new ObfuscatedString(
									new long[] { -599397844326097208L, 6122879616807058464L })
											.toString());

			// Go through each node in the returned list, and use that info to
			// populate the tags.
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				m_tags.add(((Element) nodeList.item(i)).getElementsByTagName(
						new ObfuscatedString(new long[] { 9112113960539461515L, 8815815458524480712L })
								.toString())
						.item(0).getTextContent());

				m_values.add(((Element) nodeList.item(i)).getElementsByTagName(new ObfuscatedString(
						new long[] { 4754954839789254850L, -7548230232769177447L, 1353764541314281458L })
								.toString())
						.item(0).getTextContent());

				m_mnemonics.add(((Element) nodeList.item(i)).getElementsByTagName(new ObfuscatedString(
						new long[] { 6511506392259642795L, -8667083223596585623L, -839110753378843053L })
								.toString())
						.item(0).getTextContent());
			}
		}
		catch (ParserConfigurationException | SAXException | IOException e)
		{
			// Errors are only logged. Whatever was read before the failure is still sorted below,
			// and the caller gets no signal.
			Debug.print(new ObfuscatedString(new long[] { 6331927847380303405L, -6220163055459168708L,
					-8675956472864296535L, 8712643728066512883L, 332296509811602604L, 3726079321767023885L })
							.toString() + e);
		}

		// Sort the tags with a bubble sort, keeping values and mnemonics in step.
		boolean done = false;

		// getValue and getMnemonic use binary search, so the tags must end in ascending
		// String.compareTo order, which is case-sensitive. Only a strictly greater pair is
		// swapped, so equal tags keep their file order.
		while (!done)
		{
			done = true;

			for (int i = 0; i < m_tags.size() - 1; i++)
			{
				if (m_tags.get(i).compareTo(m_tags.get(i + 1)) > 0)
				{
					// The swap is an insert followed by a remove. Inserting element i+1 at i moves
					// the old pair to i+1 and i+2, and removing i+2 drops the duplicate. For tags
					// [b, a] at i = 0, the insert gives [a, b, a] and the removal gives [a, b].
					m_tags.insertElementAt(m_tags.get(i + 1), i);
					m_values.insertElementAt(m_values.get(i + 1), i);
					m_mnemonics.insertElementAt(m_mnemonics.get(i + 1), i);

					m_tags.removeElementAt(i + 2);
					m_values.removeElementAt(i + 2);
					m_mnemonics.removeElementAt(i + 2);
					done = false;
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Sends back the value(tag) of a given key.
	 * 
	 * @param key The key to search for in the existing tags
	 * @return The associated value(tag) for that key
	 */
	public static String get(String key)
	{
		// Reads the static tables filled by loadLanguage. Before that call m_tags is null and the
		// key itself comes back.
		return getValue(m_tags, m_values, key);
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Gets the value for a given key.
	 *
	 * @param keys   The list of keys to search for
	 * @param values The list of string values (translation)
	 * @param key    The key that is going to be search for in the list of keys
	 *
	 * @return The value that is associated with a given key
	 */
	public static String getValue(Vector<String> keys, Vector<String> values, String key)
	{
		// A null key gives an empty string. Missing tables or an unknown key give the key itself,
		// so the caller always gets text to show.
		if (key == null)
		{
			Debug.print(new ObfuscatedString(new long[] { 123884266950348513L, -4221150868637880336L,
					-7907003328256452724L, 2907369030446871098L, -6792545615664747734L }).toString());

			return "";
		}

		if (keys == null)
		{
			Debug.print(new ObfuscatedString(new long[] { 3619923394447593180L, -9105480208532360528L,
					6746137547144488749L, -4741171924021504975L, -3754348676506843019L, 7608720801682382305L })
							.toString());

			return key;
		}

		if (keys.size() <= 0)
		{
			Debug.print(new ObfuscatedString(new long[] { -6344177535206485155L, -385357197579192034L,
					2352740768629117422L, 2923120479236906008L, -2371215043955054130L }).toString());

			return key;
		}

		// low and high start one past each end. The loop keeps keys[low] <= key < keys[high], with
		// -1 and size as limits, and ends with high = low + 1. Keys must be sorted by compareTo,
		// and values must be at least as long as keys. For keys [a, c, e] and key c, mid 1 sets
		// low to 1, mid 2 sets high to 2, and the result is low = 1.
		int low = -1;
		int high = keys.size();

		// Binary search for the last key that is not greater than the given one.
		while (high - low > 1)
		{
			// high - low > 1 and low >= -1 keep high + low at 0 or more, so mid is always a valid
			// index.
			int mid = (high + low) >> 1;

			if (key.compareTo(keys.get(mid)) >= 0)
			{
				low = mid;
			}
			else
			{
				high = mid;
			}
		}

		// Special case for [0] or [size-1]
		if (key.equals(keys.get(0)))
		{
			return values.get(0);
		}

		if (key.equals(keys.get(keys.size() - 1)))
		{
			return values.get(keys.size() - 1);
		}

		// low ends between -1 and size - 1, so this test fails only for a key smaller than every
		// key. With duplicate tags, low points to the last of them, unless the key equals the
		// first entry, which was returned above.
		if ((low >= 0) && (low < keys.size()))
		{
			if (key.equals(keys.get(low)))
			{
				return values.get(low);
			}
			else
			{
				Debug.print(
						new ObfuscatedString(new long[] { 8017662887275425249L, 6894861307082611540L,
								6198264333968490159L, 7213485502631835632L, 5613322141130771729L,
								5507105832665199093L }).toString() + key);

				// If the key is not found then use the same key as a value.
				return key;
			}
		}

		// Reached only when the key sorts before every key.
		Debug.print(new ObfuscatedString(
				new long[] { 8017662887275425249L, 6894861307082611540L, 6198264333968490159L,
						7213485502631835632L, 5613322141130771729L, 5507105832665199093L }).toString()
				+ key);

		// If the key is not found then use the same key as a value.
		return key;
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Gets the mnemonic for a given key.
	 *
	 * @param key The key that is going to be search for in the list of keys
	 *
	 * @return the mnemonic for this key or a blank (space) char if not found.
	 */
	public static char getMnemonic(String key)
	{
		// The result is the first character of the stored mnemonic. First-section entries hold a
		// single space, so they give ' ', as do an empty mnemonic, a null key, unloaded tables and
		// an unknown key.
		if (key == null)
		{
			Debug.print(new ObfuscatedString(
					new long[] { 3469339321554436698L, -1898145678743237840L, 544801174869197176L,
							3864583327849572177L, -8249415540351313236L, 8566975061855105398L })
									.toString());

			return ' ';
		}

		if (m_tags == null)
		{
			Debug.print(new ObfuscatedString(new long[] { -5067463565187837479L, 5617773130858305131L,
					1266188994281367738L, -1651980713508912019L, 4188764394016014332L,
					1961612934422297487L, -5566721504057017282L }).toString());

			return ' ';
		}

		if (m_tags.size() <= 0)
		{
			Debug.print(new ObfuscatedString(
					new long[] { -5247392355297186224L, -4242685057148093190L, 8122571729082204753L,
							-1152350399867300119L, 5694774474798642541L, -7932353817763735330L })
									.toString());

			return ' ';
		}

		// This is the same search as in getValue, run over the static tables. m_mnemonics must be
		// as long as m_tags.
		int low = -1;
		int high = m_tags.size();

		// Binary search for the last tag that is not greater than the given key.
		while (high - low > 1)
		{
			int mid = (high + low) >> 1;

			if (key.compareTo(m_tags.get(mid)) >= 0)
			{
				low = mid;
			}
			else
			{
				high = mid;
			}
		}

		// Special case for [0] or [size-1]
		if (key.equals(m_tags.get(0)))
		{
			return m_mnemonics.get(0).length() > 0 ? m_mnemonics.get(0).charAt(0) : ' ';
		}

		if (key.equals(m_tags.get(m_tags.size() - 1)))
		{
			return m_mnemonics.get(m_tags.size() - 1).length() > 0
					? m_mnemonics.get(m_tags.size() - 1).charAt(0)
					: ' ';
		}

		if ((low >= 0) && (low < m_tags.size()))
		{
			if (key.equals(m_tags.get(low)))
			{
				if (m_mnemonics.get(low).length() > 0)
				{
					return m_mnemonics.get(low).charAt(0);
				}
				else
				{
					return ' ';
				}
			}
			else
			{
				Debug.print(new ObfuscatedString(new long[] { 4276355623666742884L, -5566182748978030129L,
						5772320676667227469L, -7528159736080113832L, 6521230379455862472L,
						-7364526416179944931L, 3579604389965009075L }).toString() + key);

				// If the key is not found then use default mnemonic char.
				return ' ';
			}
		}

		Debug.print(new ObfuscatedString(new long[] { 4276355623666742884L, -5566182748978030129L,
				5772320676667227469L, -7528159736080113832L, 6521230379455862472L,
				-7364526416179944931L, 3579604389965009075L }).toString() + key);

		// If the key is not found then use default mnemonic char.
		return ' ';
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Loads only the selected language file according to a language code.
	 * 
	 * @param code The code of the language that is to be loaded
	 * @return true, if successful, false otherwise
	 */
	public static boolean loadLanguageFromCode(String code)
	{

		try
		{
			String[] files = null;
			File file = new File(WorkingFolder.m_workingFolder +
					new ObfuscatedString(new long[] { -4068975759182187121L, 1192856276689878448L,
							-5260372116644475145L }).toString());

			files = file.list(new FilenameFilter()
			{
				@Override
				public boolean accept(File dir, String name)
				{
					return name.toLowerCase().endsWith(new ObfuscatedString(new long[] { -304020268062423464L,
							7416293214909735729L }).toString());
				}
			});

			// A missing folder gives null and an empty one an empty array. Both return false and
			// leave the loaded tables and m_current unchanged.
			if (files == null)
			{
				Debug.print(new ObfuscatedString(new long[] { -4857555683638989180L,
						4829920776149632751L, 6031249100502424869L, 600092721676856109L }).toString());
				return false;
			}

			if (files.length == 0)
			{
				Debug.print(new ObfuscatedString(new long[] { -4857555683638989180L,
						4829920776149632751L, 6031249100502424869L, 600092721676856109L }).toString());
				return false;
			}

			// Let's search for a code that matches the one in the language file
			// and then call loadLanguage() to load that file.
			for (int i = 0; i < files.length; i++)
			{
				DocumentBuilder documentBuilder = newDocumentBuilder();

				Document document = documentBuilder.parse(WorkingFolder.m_workingFolder +
						new ObfuscatedString(new long[] { -4047281283290910259L, 8682806202738223265L,
								382878832479685254L }).toString() + files[i]);

				NodeList nodeListCode = document.getElementsByTagName(
						new ObfuscatedString(new long[] { 5157906969846572408L, 7255191894694024790L })
								.toString());

				// code must not be null. The first file whose code matches wins, and later files
				// are not parsed.
				if (code.equals(nodeListCode.item(0).getTextContent()))
				{
					// loadLanguage only logs its own failures, so true is returned once a file
					// matches, even if its tables came out empty or partial.
					loadLanguage(WorkingFolder.m_workingFolder +
							new ObfuscatedString(new long[] { -4047281283290910259L, 8682806202738223265L,
									382878832479685254L }).toString() + files[i]);
					// m_current is the position in this listing, which follows File.list order.
					m_current = i;
					return true;
				}
			}

			// No file matched, so the tables and m_current keep their previous values.
			return false;
		}
		catch (ParserConfigurationException | SAXException | IOException e)
		{
			Debug.print(new ObfuscatedString(new long[] { 823051515566663588L, -1917723683423106035L,
					-345913463377524462L, 217067918877805494L, 3653686565894407493L, 891273828625052017L,
					-5261585114729866823L }).toString() + e);
			return false;
		}
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Gets the languages.
	 * 
	 * @return The m_languages
	 */
	public static Vector<String> getLanguages()
	{
		// The stored vector itself is returned, not a copy. It is null until load has run.
		return m_languages;
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Gets the codes.
	 * 
	 * @return The m_codes
	 */
	public static Vector<String> getCodes()
	{
		// Same index order as getLanguages.
		return m_codes;
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Gets the current (index) language.
	 * 
	 * @return The m_current
	 */
	public static int getCurrent()
	{
		// 0 until a language has been loaded by code.
		return m_current;
	}
}
