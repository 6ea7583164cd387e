package com.evdelor.util.lang;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.file.WorkingFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// ------------------------------------------------------------------------------------------
/**
 * The object version of the Language class.
 */
public class LanguageObject
{
	/** The tags. */
	private Vector<String> m_tags = new Vector<String>(0);

	/** The values. */
	private Vector<String> m_values = new Vector<String>(0);

	/** The mnemonics. */
	private Vector<String> m_mnemonics = new Vector<String>(0);

	// ------------------------------------------------------------------------------------------
	/**
	 * Gets a value by a given tag/key.
	 * 
	 * @param key The key (tag) to search for in the existing set of keys
	 * @return The associated value for that key within the current loaded language
	 */
	public String get(String key)
	{
		// Uses the same lookup as Language, over this object's own tables, so an unknown key comes
		// back unchanged. These tables start empty, not null.
		return Language.getValue(m_tags, m_values, key);
	}

	// ------------------------------------------------------------------------------------------
	/**
	 * Loads only the selected language file according to a particular language and
	 * country variant codes.
	 * 
	 * @param language The language code, e.g. en or pt.
	 * @param country  The country code, e.g. US or BR.
	 * @return true, if successful, false otherwise
	 */
	public boolean loadLanguage(String language, String country)
	{
		// try-with-resources closes the jar and the entry stream on every path, including the
		// early false return.
		try (JarFile jarFile = new JarFile(
				new File(WorkingFolder.m_workingFolder +
						new ObfuscatedString(new long[] { -6867188570608701654L, -4810070532326863819L,
								4134486742658435891L, -1564802328000299633L }).toString())))
		{
			DocumentBuilder documentBuilder = Language.newDocumentBuilder();

			JarEntry jarEntry;

			// language and country go into the entry name exactly as given, with no case change.
			jarEntry = jarFile
					.getJarEntry(new ObfuscatedString(new long[] { 2169464397679757494L, -1117112080241588228L,
							-1106340670257302308L, -6858181967173078600L, 8277352605139603480L,
							-4741713865944306298L }).toString()
							+ language
							+ new ObfuscatedString(
									new long[] { -3309987495533123277L, -6990373092385207897L }).toString()
							+ country
							+ new ObfuscatedString(
									new long[] { 8699874419232225480L, 8322553872075068993L }).toString());

			// If there is no such entry, false is returned and the tables are untouched.
			if (jarEntry != null)
			{
				try (InputStream inputStream = jarFile.getInputStream(jarEntry))
				{
					// Can now read jar entry as a file..
					Document document = documentBuilder.parse(inputStream);

					// Get the entries of the first section.
					NodeList nodeList = ((Element) document.getElementsByTagName(
							new ObfuscatedString(new long[] { -292529743226487822L, 7179872897823465934L })
									.toString())
							.item(0)).getElementsByTagName(
									new ObfuscatedString(
											new long[] { 1376719384512847818L, 3806795003338672375L })
													.toString());

					// Go through each node in the returned list, and use that info to
					// populate the tags.
					for (int i = 0; i < nodeList.getLength(); i++)
					{
						// Entries are appended to whatever this object already holds. Nothing is
						// cleared first, so a second call merges two files into one table.
						m_tags.add(
								((Element) nodeList.item(i)).getElementsByTagName(new ObfuscatedString(
										new long[] { -5059690251960372635L, 2146620504917682583L }).toString())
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
						m_tags.add(((Element) nodeList.item(i)).getElementsByTagName(new ObfuscatedString(
								new long[] { 9112113960539461515L, 8815815458524480712L }).toString())
								.item(0).getTextContent());

						m_values.add(((Element) nodeList.item(i)).getElementsByTagName(new ObfuscatedString(
								new long[] { 4754954839789254850L, -7548230232769177447L, 1353764541314281458L })
										.toString())
								.item(0).getTextContent());

						m_mnemonics.add(((Element) nodeList.item(i)).getElementsByTagName(
								new ObfuscatedString(
										new long[] { 6511506392259642795L, -8667083223596585623L, -839110753378843053L })
												.toString())
								.item(0).getTextContent());
					}
				}
			}
			else
			{
				return false;
			}
		}
		catch (ParserConfigurationException | SAXException | IOException e)
		{
			// This return skips the sort, so entries read before the failure stay in file order.
			Debug.print(new ObfuscatedString(new long[] { -2290939951254143510L, 2253021735082575563L,
					6986164484032211661L, 2425286600923053785L, -5424292013003414794L, -10596906132734998L })
							.toString() + e);

			return false;
		}

		// Sort the tags with a bubble sort, keeping values and mnemonics in step.
		boolean done = false;

		// The sort is required because get relies on binary search. The insert-then-remove swap
		// works as in Language.loadLanguage and keeps the three tables aligned.
		while (!done)
		{
			done = true;

			for (int i = 0; i < m_tags.size() - 1; i++)
			{
				if (m_tags.get(i).compareTo(m_tags.get(i + 1)) > 0)
				{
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

		return true;
	}
}
