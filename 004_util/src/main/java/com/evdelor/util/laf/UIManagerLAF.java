/*
 * Installs a custom Swing look by writing entries straight into the shared UIManager defaults
 * table: UI delegate class names, colors and fonts taken from LAF constants, several borders, one
 * icon and one boolean. initUIManager does all of this in one sequence of puts and returns
 * nothing, so its only effect is the state of UIDefaults afterwards. Each key is the toString() of
 * an object built from a long array. CustomBorder draws the outline inside two of the compound
 * borders and reads LAF.BORDERCOLOR and LAF.LAF_TYPE at paint time, so it picks up their values on
 * each repaint.
 */
package com.evdelor.util.laf;

import com.evdelor.util.debug.ObfuscatedString;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Holds no state of its own; everything it configures lives in the static UIManager defaults,
 * which every Swing component in the process reads.
 */
public class UIManagerLAF
{
	/**
	 * Must run before the components it should affect are built, because a Swing component picks
	 * its UI delegate and default colors when it is constructed, and existing components keep the
	 * old ones until updateUI is called. For any key written more than once, the last put wins.
	 */
	public static void initUIManager()
	{
		// Values given as a class name string, such as RootPaneUiLaf.class.getName(), are stored
		// as plain strings, not instances; when the key is a component's UI class ID, Swing loads
		// that class when a component is created and calls its static createUI method.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-8066773486167852078L, -2041200412870059055L, 7842910034251609457L}).toString(), RootPaneUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-3877589373033226074L, -6960157138695731441L}).toString(), LabelUiLaf.class.getName());
		// Colors and fonts come from LAF constants, so the same shared value objects are stored
		// under several keys; the entries here do not copy them.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {4658632138271121445L, -1382058718916829591L, -2111428697752334298L}).toString(), LAF.FOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {1908243943244427568L, 2369083714708617376L, -4542808665886339165L, -1930358876900810076L}).toString(), LAF.FOREGROUNDDISABLED);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-6226989658196621553L, -6243604560225474847L, -3822085640759239320L}).toString(), LAF.LARGEFONT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-8597876238351937344L, 7222060401701433333L}).toString(), PanelUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-6545029828949795844L, -4657962756998034359L, -2163281102236682718L}).toString(), LAF.BACKGROUNDACCENT);
		// BorderFactory.createEmptyBorder() with no arguments gives a border with zero insets on
		// all four sides, so the component paints no outline and gets no padding.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {7999150855242666194L, 8736105837150354651L, 7286521803044129732L}).toString(), BorderFactory.createEmptyBorder());
		
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-667285075742932235L, 8516207405994590987L, 3793501168941452512L}).toString(), TextFieldUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {2309396108370202745L, 9077368576318138872L, 5951853435421760933L, -5359115754206418444L}).toString(), LAF.BACKGROUNDTEXTFIELD);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {2381195013916740019L, 366349741690572996L, 6331229938291454195L, 5146266196216924856L}).toString(), LAF.FOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-6559286198066034879L, -8057481607849605195L, -6154578844550135948L, -6608195789481872041L, -4820356550787630096L}).toString(), LAF.FOREGROUNDDISABLED);
		// The compound border paints CustomBorder outside and a 4-pixel empty border inside.
		// CustomBorder keeps AbstractBorder's zero insets, so the outline falls on the component's
		// outermost pixels while the content is pushed in 4 pixels. For a 100x20 component, the
		// outline spans x 0..99 and the content area starts at (4,4) and is 92x12.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-1608190652352063875L, 6871731167803807655L, -7485822580967641387L}).toString(), BorderFactory.createCompoundBorder(new CustomBorder(), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-2734491252326260295L, -1611486980997738828L, 80211182522729391L}).toString(), LAF.LARGEFONT);
		

		// The next two defaults are only set when the lowercased property value contains neither marker.
		final String propertyValue = System.getProperty(
				new ObfuscatedString(new long[] {-8437975004277874009L, -8881139391506725261L}).toString(), new ObfuscatedString(new long[] {-7073935148806643832L, -9079283067205014455L}).toString()).toLowerCase(
				Locale.ENGLISH);
		// Passing a default to System.getProperty makes the call return a string even when the
		// property is unset, so toLowerCase always has a value. Lowercasing with Locale.ENGLISH
		// keeps the test independent of the user's locale; under some locales the default
		// lowercasing maps letters differently and the substring test could change. indexOf
		// returning a negative number means the marker is absent, so both markers must be missing
		// for the block to run.
		if (propertyValue.indexOf(new ObfuscatedString(new long[] {9036452648873271971L, -9189973870957422610L}).toString()) < 0 && propertyValue.indexOf(new ObfuscatedString(new long[] {-8894631408758598959L, -1606969098618144390L}).toString()) < 0)
		{
			// When the block is skipped, these two keys keep whatever value the installed look and
			// feel already gave them, because nothing here removes or resets them.
			UIManager.getDefaults().put(new ObfuscatedString(new long[] {-8659993887605034571L, -5998181435868971357L, -4352943523240853969L, 2444438097992534448L, 2005546053239673089L, 4185200486607613713L}).toString(), LAF.BACKGROUNDTEXTFIELD);
			UIManager.getDefaults().put(new ObfuscatedString(new long[] {-4518599683029794141L, 1026019943409432198L, -7803450358289771179L, 6016632136411975408L, -1208135562628066811L}).toString(), LAF.FOREGROUND);
		}
		// Written on both branches of the property test above, unlike the two entries inside the
		// block.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {4445415386322892044L, 7290451303805985033L, -2874143289681385409L, 8062617086293692460L}).toString(), LAF.LARGEFONT);
		
		// The menu-related delegates follow a repeated pattern: a delegate class name, then
		// entries whose values are LAF.MENUFOREGROUND or LAF.BACKGROUNDDARK. This gives the menu
		// bar and its items a dark background with a single text color.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {2957905385200562223L, 4749928541366626037L, 7648660314034465448L}).toString(), MenuBarUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {893208580692309199L, 2494555507912704220L, -1539175224007819432L}).toString(), BorderFactory.createEmptyBorder());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {1348703354062829876L, -4953436610765576281L}).toString(), MenuUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {3611117133576385645L, -8460035760600140871L, 320316435596001012L}).toString(), LAF.MENUFOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-6523052232183579915L, 8420163771112653710L, -6507384495778460764L}).toString(), LAF.BACKGROUNDDARK);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {5911457844488365622L, 1851219804682077340L, -1442149397958827921L, -6145400746291794096L, 4489939076537560596L}).toString(), LAF.MENUFOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {1021327392905235316L, 8783460395484969817L, -6336005223985528405L, 2950838178184819278L, 1665456592316471556L, 1117826444384782115L}).toString(), LAF.MENUFOREGROUND);
		// Class.getResource resolves the path relative to this class's package unless the path
		// starts with a slash, and returns null when no such resource is on the classpath. The
		// ImageIcon constructor loads the image here, so the icon exists in memory once this put
		// completes.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-3196181190175868256L, 626093946088152705L, -688376727295785460L}).toString(), new ImageIcon(UIManagerLAF.class.getResource(new ObfuscatedString(new long[] {6539520473387308711L, 5122797461153645446L, 5430565709989376687L, 1884822615991094126L, 6030135297401835725L, -3310530969393690906L, -7838419984547227222L}).toString())));
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-546522229032039639L, 7358011885262291468L, -4748374235970312907L}).toString(), MenuItemUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-8395947735952321353L, -7335111660196718434L, -4032853714238345898L, -6024219138333768118L}).toString(), LAF.MENUFOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-1228597039576977183L, -8397638110065196989L, 5184363609387564468L, 3679779771942305920L}).toString(), LAF.BACKGROUNDDARK);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {5777914082144740699L, 7976673142434414708L, -8348828019750213418L, -6776264287333168814L, -6060330578739010394L}).toString(), LAF.MENUFOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-1309685678215792679L, -3044242975764408572L, 2542795401459358796L, 8097495054479478285L, -7683026580503983863L, -6305712802731837902L}).toString(), LAF.MENUFOREGROUND);
		// Within the menu groups, only this entry uses LAF.FOREGROUNDDISABLED; every other text
		// color in those groups is LAF.MENUFOREGROUND.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-6991455234819940189L, -8458405158524436153L, -4019419829100020111L, -3843553304058295062L, 4719616890359773750L}).toString(), LAF.FOREGROUNDDISABLED);
		// Follows the same delegate-plus-colors layout as the menu item group just above, with the
		// same two color values.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-1104648009892771420L, 7571156316206673289L, 2721468876714295967L, 7300016235548173147L}).toString(), CheckBoxMenuItemUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {7121094394638316036L, 394340662942766293L, -7388100385968662957L, 3510011457408214339L, -8435071965315444104L}).toString(), LAF.MENUFOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {4171324406415019499L, 2318007922805050421L, 7855205351818630551L, -8579599526480648290L, -8113296597048375201L}).toString(), LAF.BACKGROUNDDARK);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-8160375306961386277L, 1762779706227309244L, 1422007123235092671L, 4635072985121827502L, -6775610441836937725L, -1405567526976503071L}).toString(), LAF.MENUFOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-1120254619147485190L, -185766520122912825L, -1518496789383233434L, 8294921690645349063L, 2092867676201308866L, 380837937415975464L, -4487498158695402943L}).toString(), LAF.MENUFOREGROUND);
		// A third group in the same layout, again with a delegate class name followed by
		// MENUFOREGROUND and BACKGROUNDDARK entries.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-9043741936748429809L, 1093636479117508416L, 8996228499089819393L, 8686412119658147356L}).toString(), RadioButtonMenuItemUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-5243760363609316208L, 1631319247331687592L, -8465900938770872268L, 91391541033997080L, 3134398400039853056L}).toString(), LAF.MENUFOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {2029653165447075633L, 6604963541702801418L, -6861268154738172047L, 4277489726248234691L, 1448574682111638174L}).toString(), LAF.BACKGROUNDDARK);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-548667038706112213L, 5504675353059024566L, -343675617964815516L, -4429551283643405361L, -7503079927983519197L, -5113673034274310141L, -1863628163135112878L}).toString(), LAF.MENUFOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {6484548000244310763L, 22018342218378557L, -5125377456618782177L, -9116651191038308960L, 4081168035778458473L, -901525127954093017L, -8865771471534962577L, 7561413215880779659L}).toString(), LAF.MENUFOREGROUND);
		// Button-like delegates are each paired with LAF.LARGEFONT, so button text uses the same
		// font object as the labels and text fields set earlier.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-8202105771205143796L, -7690489814670681227L}).toString(), ButtonUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-9112302136443443010L, 5454369133919738451L, -6025015189300396064L}).toString(), LAF.LARGEFONT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-7236424962497705560L, 4406319560576394411L, -8922169824881710504L}).toString(), ToggleButtonUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {1554048501087577874L, 8849198038162651282L, 145074935455703720L}).toString(), RadioButtonUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {6454714434206767053L, -3112721644363455070L, 1710189853931808882L}).toString(), LAF.LARGEFONT);		
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {4101623775095286380L, -1971043778454543740L, 427452779587886783L}).toString(), CheckBoxUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {9056181338708489692L, 7623901578738326253L, 2765772295221985288L}).toString(), LAF.LARGEFONT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-5870463906022467167L, -2989397091402086063L, -3250450983691754083L}).toString(), LAF.LARGEFONT);		
		// The slider delegate gets two entries: one with LAF.BACKGROUNDACCENT and one with
		// LAF.FOREGROUNDDISABLED.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-7863785199632974949L, -40097652039209748L}).toString(), SliderUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-3849905313905923588L, -1167499085928393594L, 5474693486957749726L, 8369277160189729237L}).toString(), LAF.BACKGROUNDACCENT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {2213140246827971848L, -5834851421484750084L, 3759784325530676027L}).toString(), LAF.FOREGROUNDDISABLED);
		// The tabbed pane entries use LAF.BACKGROUNDACCENT under several keys, LAF.FOREGROUND for
		// text and one boolean, so those areas share a single accent color.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {8983969307447788731L, -1310093921003119625L, 4209374996416976715L}).toString(), TabbedPaneUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-404476558080348816L, 1645565061390532902L, -6221213853425393196L, -2806146109855615350L}).toString(), LAF.BACKGROUNDACCENT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {3226263563106114637L, -2216958056374266317L, 7301219274544345617L, -363881352020386006L}).toString(), LAF.FOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {4782261231925855505L, -7689685013604153314L, -2103118960626533084L, -5000509337242871727L, -6707487347164164862L}).toString(), LAF.BACKGROUNDACCENT);
		// The literal false is autoboxed to Boolean.FALSE, so code that reads this key with
		// UIManager.getBoolean gets false instead of the default for a missing key.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-3849124403973158608L, -3515519952957694583L, 9180616730504432589L, -8255864703629052759L}).toString(), false);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-8411941607947814188L, 1392291738536638776L, 6705627583131346971L, -4325338886665302951L}).toString(), LAF.BACKGROUNDACCENT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-3758470407582295899L, -6391326470538115844L, -3284274139538917968L, -413434766587242098L}).toString(), LAF.BACKGROUNDACCENT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {4599024006003397504L, 9175656055580861028L, -2149982427180840812L, -1673732389767072173L}).toString(), LAF.BACKGROUNDACCENT);
		// LAF.BACKGROUNDBUTTON3 appears only here in the whole method.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-3617944583812329419L, 7065839255228886217L, -6988046618613619002L, 4093582647979133197L}).toString(), LAF.BACKGROUNDBUTTON3);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {8066471097939461979L, -148124813783570007L, -1177523946690824061L, -2522698265657384162L, -881734448641807129L}).toString(), LAF.FOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {8314209089224280844L, -4177766251393672135L, -4134570657676812374L}).toString(), LAF.LARGEFONT);

		UIManager.getDefaults().put(new ObfuscatedString(new long[] {2394011330244546842L, -2322629370817186326L, -3975411217790061460L}).toString(), SpinnerUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {1759639588516301618L, 2336687937357828933L, -7016854116916436807L}).toString(), ComboBoxUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-5748149344316158056L, 6564361458691201754L, 1702113714247462180L, 7464464940132965178L}).toString(), LAF.BACKGROUNDTEXTFIELD);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {6705476565216291875L, -3465324694622129202L, 580007220280744998L, -4988804698537549439L, 3798928059619034412L}).toString(), LAF.BACKGROUNDTEXTFIELD);
		// This compound border is the same as the one above but with 1-pixel padding. Content
		// starts on the pixel just inside the outline, which suits components that draw their own
		// arrow or editor up to the edge.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {4111101150845213848L, -5108171615684774535L, 4132572905034046692L}).toString(), BorderFactory.createCompoundBorder(new CustomBorder(), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {2296088307251222366L, -4959215607270906688L, -2573812552331553929L, 7872698115682952312L}).toString(), LAF.FOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-1357279915697433044L, 610992426137613104L, -7891423519684342625L, -1724666720904061534L, 5380339361390679301L}).toString(), LAF.FOREGROUNDDISABLED);
		
		// The remaining entries again use LAF.LARGEFONT, LAF.BACKGROUNDACCENT and LAF.FOREGROUND,
		// so these components match the tab and button colors.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {5852229064930847411L, -3229312369118550844L, 2185714620706850077L}).toString(), LAF.LARGEFONT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-3399860097760070120L, 6057782259697738802L, 5786223171172544763L, -5038009936361740433L}).toString(), LAF.BACKGROUNDACCENT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {1068091289547074847L, -159512008128468498L, 6192426626661785603L, 1314433850536363670L, 7761685830425608421L}).toString(), LAF.FOREGROUND);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-6470647675786891193L, -4868966236316487265L, 5968247639660726393L, 8547449997804140554L, -8753257522803396816L}).toString(), LAF.BACKGROUNDACCENT);
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-8084992431009234757L, 7454577495323751979L, -5507906175477164327L, -659713279185740234L}).toString(), LAF.BACKGROUNDACCENT);
		
		
		// The last delegate installed is the tool bar, whose background is also
		// LAF.BACKGROUNDACCENT.
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-566633462560050911L, 8706967351839082393L, -2502860401460551137L}).toString(), ToolBarUiLaf.class.getName());
		UIManager.getDefaults().put(new ObfuscatedString(new long[] {-266468432702306729L, 5538270127508174979L, 2492494889381570586L, -4791173210710868613L}).toString(), LAF.BACKGROUNDACCENT);
		
	}
	
	/**
	 * UIManager border allowing me to deviate from the defaults.
	 */
	public static class CustomBorder extends AbstractBorder 
	{
		/**
		 * Needed because AbstractBorder is Serializable; the fixed value keeps serialized
		 * instances readable as long as the class stays compatible.
		 */
		private static final long serialVersionUID = -7051969237272707209L;

		/**
		 * {@inheritDoc}
		 */
		public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) 
		{
			// Swing passes a Graphics2D during normal component painting; the cast is needed for
			// setPaint, the rendering hints and drawing a Shape.
			final Graphics2D g2d = (Graphics2D) g;
			g2d.setPaint(LAF.BORDERCOLOR);
			// The current antialiasing hint is saved so it can be put back at the end. The same
			// Graphics object is then used to paint the rest of the component, and leaving
			// antialiasing on would change how that painting looks.
			final Object originalHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			// When LAF.LAF_TYPE equals 4 the outline has rounded corners, with arcs 9 pixels wide
			// and high; any other value gets a square outline.
			if (LAF.LAF_TYPE == 4)
			{
				// The width - 1 and height - 1 keep the right and bottom strokes inside the
				// component's bounds. For a 100-wide border at x = 0, the right edge of the path
				// is at 99, the last visible column.
				g2d.draw(new RoundRectangle2D.Float(x, y, width - 1, height - 1, 9, 9));
			}
			else
			{
				// drawRect covers width + 1 by height + 1 pixels, so subtracting one makes a
				// 100x20 area draw exactly from column 0 to 99 and row 0 to 19. It uses the same
				// color set through setPaint, because both calls act on the same object.
				g.drawRect(x, y, width - 1, height - 1);
			}
			// Restores the saved antialiasing hint.
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,originalHint);
		}
	}

}
