/*
 * Declares a flat set of key strings as public static final String constants, with no methods,
 * state or required call order. Each constant gives one key spelling a descriptive Java name, so
 * code that uses the constant and code that writes the literal agree only while the literal
 * matches the value here. Most values are short, vowel-dropped forms of the constant name, and
 * related keys are built by adding short suffixes such as "Rqd", "Drft", "Id" or "Ids" to a shared
 * stem. Every value is a compile-time constant String, so javac copies it into each class that
 * refers to it, and a changed value only reaches those classes once they are recompiled.
 */
package com.zalronix.remotemanager.common;

public class CommunicationJsonKey {

	/**
	 * The constants from here down to KEY_YEAR are ordered alphabetically by Java name, not by
	 * value; the groups after KEY_YEAR are ordered separately, so find a key by searching for its
	 * name rather than by position.
	 */
	public static final String KEY_AD_CODE = "adCode";
	/**
	 * The value shortens COUNTERPART_NAME to "CPNm", which cannot be guessed from the constant
	 * name; always refer to the constant instead of rebuilding the abbreviation by hand.
	 */
	public static final String KEY_AD_CODE_COUNTERPART_NAME = "adCodeCPNm";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_ALLOW_MULTIPLE_INSTANCE_REQUIRED = "allwMIRqd";
	public static final String KEY_AMAP_POI_ID = "amapPoiId";
	public static final String KEY_ANNUAL_SALES_AMOUNT = "annlSlsAmnt";
	/**
	 * Pairs with KEY_ANNUAL_SALES_AMOUNT: the value is that key's string plus "Rqd" ("annlSlsAmnt"
	 * + "Rqd" = "annlSlsAmntRqd"). The two are separate literals, so renaming one leaves the other
	 * untouched and the pairing has to be kept by hand; the same holds for every other "Rqd" key
	 * in this class.
	 */
	public static final String KEY_ANNUAL_SALES_AMOUNT_REQUIRED = "annlSlsAmntRqd";
	public static final String KEY_APPROVABLE = "apprvbl";
	public static final String KEY_APPROVED = "apprvd";
	public static final String KEY_ASSIGNEE = "assignee";
	/**
	 * KEY_ASSIGNEE uses the full word "assignee", but the read-time key below starts with
	 * "assgne", so the base key's value is not a prefix of its related keys.
	 */
	public static final String KEY_ASSIGNEE_NAME = "assigneeNm"; 
	public static final String KEY_ASSIGNEE_READ_TIME = "assgneRdTm";
	/**
	 * "assgneRdTm" and "assgnrRdTm" differ by one letter; a slip in either literal produces a
	 * different key and no compiler error.
	 */
	public static final String KEY_ASSIGNOR_READ_TIME = "assgnrRdTm";
	public static final String KEY_ATTACHED_ENTITY = "attEnt";
	public static final String KEY_ATTACHED_ENTITY_TYPE = "attEntTp";
	public static final String KEY_ATTACHED_TO = "attachedTo";
	public static final String KEY_ATTENDANCE_DATE = "attndnDate";
	/**
	 * The two attendance flags take the "chkIn"/"chkOut" stem instead of the "attndn" stem used by
	 * the keys around them; match them by their value, not by the group their name suggests.
	 */
	public static final String KEY_ATTENDANCE_CHECKIN_TOO_LATE = "chkInLate";
	public static final String KEY_ATTENDANCE_CHECKOUT_TOO_EARLY = "chkOutErly";
	public static final String KEY_ATTENDANCE_GOAL_DAYS = "attndnGlDys";
	public static final String KEY_ATTENDANCE_INFO = "attndnInfo";
	public static final String KEY_ATTENDANCE_PROBLEMATIC = "attndnPrblmtc";
	public static final String KEY_ATTENDANCE_TIME = "attndnTime";
	public static final String KEY_ATTRIBUTES = "attrbts";
	public static final String KEY_ATTRIBUTE_TYPE = "attrTyp";
	public static final String KEY_BASE_ORGANIZATION = "baseOrg";
	public static final String KEY_BASE_ORGANIZATION_ID = "baseOrgId";
	/**
	 * Shares the "TmMs" ending with KEY_END_TIME ("endTmMs"); if one ending is changed, the other
	 * has to be changed to keep the pair consistent.
	 */
	public static final String KEY_BEGIN_TIME = "bgnTmMs";
	public static final String KEY_BUILD_CODE = "bildCd";
	public static final String KEY_CAN_BE_SHIPPER = "canBeShpr";
	public static final String KEY_CASHIER_COUNT_REQUIRED = "cashierCntRqd";
	public static final String KEY_CELL_ID = "cellId";
	/**
	 * The value joins two short forms with an upper-case "OR"; String.equals is case-sensitive, so
	 * "lacorsid" or "LACORSID" would not match this key, and the same applies to "mncORnid" below.
	 */
	public static final String KEY_CELL_LAC_OR_SID = "lacORsid";
	public static final String KEY_CELL_MCC = "mcc";
	public static final String KEY_CELL_MNC_OR_NID = "mncORnid";
	public static final String KEY_CELL_RADIO_TECHNOLOGY = "rdoTchlgy";
	/**
	 * Match the value letter for letter: "rdoTye" follows a different pattern from "rdoTchlgy"
	 * just above, and any respelling, even one closer to the constant name, is a different key.
	 */
	public static final String KEY_CELL_RADIO_TYPE = "rdoTye";
	public static final String KEY_CELL_RSSI = "rssi";
	/**
	 * "chkIn", "chkInTime" and "chkInLate" are three distinct strings that share a stem; each has
	 * to be used whole, because a shorter one is a prefix of the longer ones.
	 */
	public static final String KEY_CHECKIN_TIME = "chkInTime";
	public static final String KEY_CHECKIN = "chkIn";
	public static final String KEY_CHECKOUT = "chkOut";
	public static final String KEY_CHAIN_NAME = "chainName";
	public static final String KEY_CITY = "city";
	public static final String KEY_COMMITTED = "cmmttd";
	public static final String KEY_COMMENT = "cmt";
	/**
	 * Each KEY_CONFIG_ constant in this block has a value that begins with "cfg"; keep that prefix
	 * on any new configuration key so it stays recognisable among the other keys.
	 */
	public static final String KEY_CONFIG_CHECKIN_NEED_PHOTO = "cfgChkInNdPht";
	/**
	 * The check-in limit has three separate keys for hour ("cfgMaxChkInHr"), minute
	 * ("cfgMaxChkInMnt") and whole time ("cfgMaxChkInTm"); nothing in this class ties them
	 * together, so any consistency between the three lies with the code that sets and reads them.
	 */
	public static final String KEY_CONFIG_CHECKIN_NO_LATER_THAN_HOUR = "cfgMaxChkInHr";
	public static final String KEY_CONFIG_CHECKIN_NO_LATER_THAN_MINUTE = "cfgMaxChkInMnt";
	public static final String KEY_CONFIG_CHECKIN_TIME_MAX = "cfgMaxChkInTm";
	/**
	 * These mirror the three check-in limits with "Min" and "ChkOut" in place of "Max" and
	 * "ChkIn", giving "cfgMinChkOutHr", "cfgMinChkOutMnt" and "cfgMinChkOutTm".
	 */
	public static final String KEY_CONFIG_CHECKOUT_NO_EARLY_THAN_HOUR = "cfgMinChkOutHr";
	public static final String KEY_CONFIG_CHECKOUT_NO_EARLY_THAN_MINUTE = "cfgMinChkOutMnt";
	public static final String KEY_CONFIG_CHECKOUT_TIME_MIN = "cfgMinChkOutTm";
	/**
	 * "cfgEnbdMds" is unrelated in spelling to the per-module flags below, which all start with
	 * "cfgEnMd"; a search for "cfgEnMd" will not find this key.
	 */
	public static final String KEY_CONFIG_ENABLED_MODULES = "cfgEnbdMds";
	public static final String KEY_CONFIG_ENABLE_DB_AUTO_SYNCHRONIZATION = "cfgEnDbAutoSync";
	/**
	 * The three customer flags share the "cfgEnFbd" stem and differ only in "Add", "Del" and
	 * "Edit" followed by "Ctm", so the verb is the sole part that tells them apart.
	 */
	public static final String KEY_CONFIG_ENABLE_FORBIDDEN_ADD_CUSTOMER = "cfgEnFbdAddCtm";
	public static final String KEY_CONFIG_ENABLE_FORBIDDEN_DEL_CUSTOMER = "cfgEnFbdDelCtm";
	public static final String KEY_CONFIG_ENABLE_FORBIDDEN_EDIT_CUSTOMER = "cfgEnFbdEditCtm";
	public static final String KEY_CONFIG_ENABLE_IPHONE_OFFLINE_NOTIFY = "cfgEnIphoneOfflineNotify";
	/**
	 * FUNCTION flags use the stem "cfgEnFnc" and MODULE flags use "cfgEnMd"; the two kinds are
	 * interleaved here by constant name, and KEY_CONFIG_ENABLE_MOBILE_PHONE_BINDING in between
	 * belongs to neither.
	 */
	public static final String KEY_CONFIG_ENABLE_FUNCTION_ORDER_MANAGEMENT = "cfgEnFncOdrMngmnt";
	public static final String KEY_CONFIG_ENABLE_FUNCTION_STOCK_TACKING = "cfgEnFncStckTck";
	public static final String KEY_CONFIG_ENABLE_MODULE_ATTENDANCE = "cfgEnMdAttnd";
	public static final String KEY_CONFIG_ENABLE_MOBILE_PHONE_BINDING = "cfgEnMblPhnBnd";
	public static final String KEY_CONFIG_ENABLE_MODULE_CHECKIN = "cfgEnMdChkn";
	public static final String KEY_CONFIG_ENABLE_MODULE_CONTACT_LIST = "cfgEnMdCotList";
	public static final String KEY_CONFIG_ENABLE_MODULE_CUSTOMER = "cfgEnMdCust";
	public static final String KEY_CONFIG_ENABLE_MODULE_DAILY_REPORT = "cfgEnMdDlyRpt";
	public static final String KEY_CONFIG_ENABLE_MODULE_EXPENSE = "cfgEnMdExpns";
	/**
	 * The constant name says NOTICE but the value ends in "Msg"; it is the value that has to
	 * match, so search by value when tracing this flag.
	 */
	public static final String KEY_CONFIG_ENABLE_MODULE_NOTICE = "cfgEnMdMsg";
	public static final String KEY_CONFIG_ENABLE_MODULE_ORDER = "cfgEnMdOrdr";
	/**
	 * "PA" stands in for PROMOTION_ACTIVITY only in this value; no other key here uses that short
	 * form, so it cannot be rebuilt from the name.
	 */
	public static final String KEY_CONFIG_ENABLE_MODULE_PROMOTION_ACTIVITY_REPORT = "cfgEnMdPARpt";
	public static final String KEY_CONFIG_ENABLE_MODULE_ROUTE_PLAN = "cfgEnMdRutPln";
	public static final String KEY_CONFIG_ENABLE_MODULE_SALE_REPORT = "cfgEnMdSlRpt";
	public static final String KEY_CONFIG_ENABLE_MODULE_TASK_ASSIGNMENT = "cfgEnMdTskAsgn";
	public static final String KEY_CONFIG_ENABLE_MODULE_VISIT = "cfgEnMdVst";
	public static final String KEY_CONFIG_ENABLE_MODULE_VISIT_PLAN = "cfgEnMdVstPln";
	public static final String KEY_CONFIG_ENABLE_NEW_APK_VERSION_NOTIFICATION = "cfgEnNewApkVerNotice";
	public static final String KEY_CONFIG_ENABLE_USER_TRACING = "cfgEnUsrTrace";
	/**
	 * The HIDDEN_BOSS keys repeat existing config keys with "HB" inserted after "cfg":
	 * "cfgMaxChkInTm" becomes "cfgHBMaxChkInTm", "cfgEnUsrTrace" becomes "cfgHBEnUsrTrace" and
	 * "cfgRTIntvl" becomes "cfgHBRTIntvl".
	 */
	public static final String KEY_CONFIG_HIDDEN_BOSS_CHECKIN_TIME_MAX = "cfgHBMaxChkInTm";
	public static final String KEY_CONFIG_HIDDEN_BOSS_CHECKOUT_TIME_MIN = "cfgHBMinChkOutTm";
	public static final String KEY_CONFIG_HIDDEN_BOSS_ENABLE_USER_TRACING = "cfgHBEnUsrTrace";
	public static final String KEY_CONFIG_HIDDEN_BOSS_ROUTINE_TRACE_INTERVAL = "cfgHBRTIntvl";
	public static final String KEY_CONFIG_HOLIDAYS = "cfgHolidays";
	public static final String KEY_CONFIG_IGNORED_CUSTOMER_ATTR_VIEWS = "cfgIgnrCAVs";
	public static final String KEY_CONFIG_IPHONE_OFFLINE_NOTIFY_SUSPEND = "cfgIphoneOfflineNotifySuspend";
	public static final String KEY_CONFIG_IPHONE_OFFLINE_NOTIFY_USERS = "cfgIphoneOfflineNotifyUsers";
	/**
	 * A config item uses four keys together: one for its type and one value slot each for bool,
	 * double and text, all under the "cfgItm" stem.
	 */
	public static final String KEY_CONFIG_ITEM_BOOL_VALUE = "cfgItmBlVl";
	public static final String KEY_CONFIG_ITEM_DOUBLE_VALUE = "cfgItmDblVl";
	public static final String KEY_CONFIG_ITEM_TEXT_VALUE = "cfgItmTxtVl";
	public static final String KEY_CONFIG_ITEM_TYPE = "cfgItmTyp";
	public static final String KEY_CONFIG_MIN_ATTENDANCE_DURATION = "cfgMinAttndnDrtn";
	public static final String KEY_CONFIG_POSITION_ONLINE_STATUS_TIME = "cfgPosOnlineTime";
	public static final String KEY_CONFIG_POSITION_UNSTABLE_STATUS_TIME = "cfgPosUnstableTime";
	public static final String KEY_CONFIG_ROUTINE_TRACE_IGNORED_DAYS = "cfgRTIgnrDays";
	public static final String KEY_CONFIG_ROUTINE_TRACE_INTERVAL = "cfgRTIntvl";
	public static final String KEY_CONFIG_STOP_MEDIA_PLAY_WHEN_NLS_ENABLED = "cfgSpMedPyWnNLSEnabled";
	/**
	 * The two site keys differ only in the trailing digit, so "cfgTimeProServerSite1" and
	 * "cfgTimeProServerSite2" must each be spelled with the right number.
	 */
	public static final String KEY_CONFIG_TIME_PROVIDER_SERVER_SITE1 = "cfgTimeProServerSite1";
	public static final String KEY_CONFIG_TIME_PROVIDER_SERVER_SITE2 = "cfgTimeProServerSite2";
	public static final String KEY_CONFIG_TONGLING_AUTO_CHECKIN_TIME = "cfgTLAutoChkInTm";
	public static final String KEY_CONFIG_TONGLING_AUTO_CHECKOUT_TIME = "cfgTLAutoChkOutTm";
	public static final String KEY_CONFIG_FORCE_MEDIA_PLAY_SERVICE_RUNNING = "cfgForMedPyServRun";
	public static final String KEY_CONTACT = "contact";
	public static final String KEY_CONTENT = "cnt";
	public static final String KEY_CREATED_TIME = "crTm";
	public static final String KEY_CREATOR = "creator";
	public static final String KEY_CREATOR_ID = "creatorId";
	public static final String KEY_CREATOR_NAME = "creatorNm";
	public static final String KEY_CURRENT_TIME = "currTm";
	public static final String KEY_CUSTOMER = "customer";
	/**
	 * Customer keys use more than one short form: "cstId" here, "custNm" and "custNmbr" below,
	 * "cstRR" further down and the full word "customer" for KEY_CUSTOMER, so none of them can be
	 * inferred from another.
	 */
	public static final String KEY_CUSTOMER_ID = "cstId";
	public static final String KEY_CUSTOMER_NAME = "custNm";
	public static final String KEY_CUSTOMER_NUMBER = "custNmbr";
	public static final String KEY_DATA = "data";
	/**
	 * Three version keys coexist: "dbVsn", "tbVsn" for KEY_TABLE_VERSION and the full "version"
	 * for KEY_VERSION; each is a separate key.
	 */
	public static final String KEY_DATABASE_VERSION = "dbVsn";
	public static final String KEY_DEADLINE = "deadline";
	public static final String KEY_DEALER = "dealer";
	public static final String KEY_DEALER_ID = "dealerId";
	public static final String KEY_DEDICATED_SERVER_URL = "ddctdSrvrURL";
	public static final String KEY_DELIVERY_REQUIREMENT = "dlvReq";
	/**
	 * The value shares no leading letters with the constant name, so the constant is the only
	 * reliable way to find where this key is used.
	 */
	public static final String KEY_DENY_REASON = "yDny";
	public static final String KEY_DESCRIPTION = "dscrptn";
	public static final String KEY_DETAIL = "detail";
	public static final String KEY_DISABLED = "disabled";
	public static final String KEY_DISPLAY_ORDER = "dsplyOrdr";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_DISTRICT = "district";
	public static final String KEY_DOUBLE_VALUE = "dblVal";
	public static final String KEY_DURATION_DAY = "drtnDy";
	public static final String KEY_DURATION_MONTH = "drtnMnth";
	public static final String KEY_DYNAMIC_FORM = "dynmcFrm";
	public static final String KEY_EXTENSION = "extension";
	public static final String KEY_EXTERNAL_SYSTEM_ID = "extSysId";
	public static final String KEY_END_TIME = "endTmMs";
	public static final String KEY_EXPENSE_BUDGET = "expnsBudget";
	public static final String KEY_EXPENSE_EXPENDITURE = "expnsExp";
	public static final String KEY_EXPENSE_EXPENDITURE_TIME = "expnsExpTime";
	public static final String KEY_EXPENSE_REPORT_ADDRESS = "expnsRAddr";
	public static final String KEY_EXPENSE_REPORT_COMMENT = "expnsRComm";
	public static final String KEY_EXPENSE_TITLE = "expnsTitle";
	public static final String KEY_FILL_MANDATORY_BEFORE_CHECKOUT = "filmdtbfecho";
	public static final String KEY_FOREIGN_TABLE = "frgnTbl";
	public static final String KEY_FOREIGN_TABLE_ID = "frgnTblId";
	public static final String KEY_FORWARDABLE = "forwardable";
	public static final String KEY_FORWARD_FROM = "forwardFrom";
	public static final String KEY_GEO_TYPE_ID = "geoTypeId";
	/**
	 * KEY_HAS_MORE is reduced to four letters, "hsMr"; short values like this are easy to confuse,
	 * so always go through the constant.
	 */
	public static final String KEY_HAS_MORE = "hsMr";
	public static final String KEY_HISTORICAL = "hstrcl";
	public static final String KEY_HOST_MARKET = "hostMarket";
	public static final String KEY_HOST_MARKET_REQUIRED = "hostMarketRqd";
	public static final String KEY_ICON = "icon";
	public static final String KEY_ID = "id";
	public static final String KEY_IDENTITY = "identity";
	public static final String KEY_IDENTITY_EXTENSION = "identityExtension";
	public static final String KEY_INPUT_CONSTRAINT = "iptCnstr";
	public static final String KEY_IS_CUSTOMER_ACCOUNT = "isCustAccnt";
	public static final String KEY_LAST_MODIFIED_TIME = "lastMT";
	public static final String KEY_LAST_VISIT_TIME = "lastVisitTm";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_MAIBO_ID = "maiboId";
	public static final String KEY_MANDATORY = "mndtry";
	/**
	 * These values contain the digit "4" ("mndtry4Hst", "mndtry4Rvl") and extend the KEY_MANDATORY
	 * value "mndtry" with a suffix.
	 */
	public static final String KEY_MANDATORY_HOST = "mndtry4Hst";
	public static final String KEY_MANDATORY_RIVAL = "mndtry4Rvl";
	public static final String KEY_METERS = "meters";
	public static final String KEY_MOBILE_PHONE = "mbPhone";
	/**
	 * The three phone status keys differ only in "Off", "On" and "Unstb" after "mobi";
	 * "mobiUnstbOnLn" also contains "OnLn", so only the whole string tells it apart from
	 * "mobiOnLn".
	 */
	public static final String KEY_MOBILE_PHONE_OFFLINE="mobiOffLn";	
	public static final String KEY_MOBILE_PHONE_ONLINE="mobiOnLn";	
	public static final String KEY_MOBILE_PHONE_UNSTABLE_ONLINE = "mobiUnstbOnLn";
	public static final String KEY_MODIFIABLE = "modifiable";
	public static final String KEY_MONTH = "month";
	/**
	 * "examndBDM" starts with the KEY_EXAMINED value "examnd" and adds "BDM", so any change to the
	 * examined stem should be checked against both keys.
	 */
	public static final String KEY_MUST_EXAMINED_BY_DM = "examndBDM";
	public static final String KEY_NAME = "name";
	public static final String KEY_NEED_RESET_OFFLINE_DB = "ndRstOffDb";
	public static final String KEY_OPERATION_TYPE = "opType";
	public static final String KEY_OPTION = "option";
	public static final String KEY_OPTION_VALUE = "optVal";
	public static final String KEY_ORDER_AMOUNT = "ordAmnt";
	public static final String KEY_ORDER_AMOUNT_MONTHLY = "ordAmntMnth";
	public static final String KEY_ORDER_AMOUNT_YEARLY = "ordAmntYr";
	public static final String KEY_ORDER_NUMBER = "ordNmbr";
	public static final String KEY_ORDER_STATE = "ordSt";
	public static final String KEY_ORDER_STATE_NAME = "ordStNm";
	public static final String KEY_ORGANIZATION_LEVEL = "orgLvl";
	public static final String KEY_ORIGINAL_ATTRIBUTES = "originalAttrs";
	public static final String KEY_OWNER = "owner";
	public static final String KEY_OWNER_ATTENDANCE = "ownerAttndn";
	/**
	 * Unlike KEY_OWNER_ID ("ownerId"), this key has no "Id" in its value: it is "ownerDlr", even
	 * though the constant name ends in ID.
	 */
	public static final String KEY_OWNER_DEALER_ID = "ownerDlr";
	public static final String KEY_OWNER_ID = "ownerId";
	public static final String KEY_OWNER_NAME = "ownerNm";
	public static final String KEY_OWNER_ORGANIZATION_ID = "ownerOrgId";
	public static final String KEY_OWNER_PHONE = "ownerPhn";
	public static final String KEY_OWNER_SHIP = "ownerShip";
	public static final String KEY_OWNER_TYPE = "ownerType";
	public static final String KEY_PARENT = "prnt";
	public static final String KEY_PARENT_ID = "prntId";
	public static final String KEY_PERCENTAGE = "percent";
	public static final String KEY_PERMISSIONS = "permissions";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_PHOTO = "photo";
	/**
	 * The singular "photo" and plural "photos" are different keys; "photosDrft" and "photosRqd"
	 * extend the plural, and the same "Drft" suffix is used for product and exhibition keys below.
	 */
	public static final String KEY_PHOTOS = "photos";
	public static final String KEY_PHOTOS_DRAFT = "photosDrft";
	public static final String KEY_PHOTOS_REQUIRED = "photosRqd";
	public static final String KEY_PHOTO_FULL = "phtFull";
	public static final String KEY_PHOTO_THUMB = "phtThumb";
	public static final String KEY_PREREQUISITE = "prrqst";
	public static final String KEY_PREREQUISITE_GROUPS = "prrqstGrps";
	public static final String KEY_PREREQUISITE_VALUE = "prrqstVal";
	public static final String KEY_PRIORITY = "priority";
	public static final String KEY_PRODUCTS = "products";
	/**
	 * "proIO" is the stem shared by the in-order keys: "proIODrft", "proIOAmnt", "proIOQnty" and,
	 * further down, "proIOOId".
	 */
	public static final String KEY_PRODUCTS_IN_ORDER = "proIO";
	public static final String KEY_PRODUCTS_IN_ORDER_DRAFT = "proIODrft";
	/**
	 * The in-stock product keys start with "stk", not "pro", so they do not sort or search
	 * together with the other product keys.
	 */
	public static final String KEY_PRODUCTS_IN_STOCK = "stkPros";
	public static final String KEY_PRODUCTS_IN_STOCK_DRAFT = "stkProsDrft";
	public static final String KEY_PRODUCTS_ON_EXHIBITION = "proOE";
	public static final String KEY_PRODUCTS_ON_EXHIBITION_DRAFT = "proOEDrft";
	public static final String KEY_PRODUCTS_ON_EXHIBITION_ID = "proOEId";
	public static final String KEY_PRODUCT_ACTUAL_PRICE = "proAP";
	public static final String KEY_PRODUCT_ACTUAL_PRICE_REQUIRED = "proAPRqd";
	public static final String KEY_PRODUCT_CATEGORY_ID = "proCat";
	public static final String KEY_PRODUCT_DESCRIPTION = "proDes";
	public static final String KEY_PRODUCT_FACING_NUMBER = "proFN";
	public static final String KEY_PRODUCT_FACING_NUMBER_REQUIRED = "proFNRqd";
	/**
	 * QUANTITY is spelled "Cnt" here and in the purchase and sell keys, "Qnty" in "proIOQnty",
	 * "Qnt" in "proQnt" and only "Q" in "proSQ"; none of these forms can be assumed for a new key.
	 */
	public static final String KEY_PRODUCT_FIRST_STOCK_QUANTITY = "proFirstStckCnt";
	/**
	 * Unlike the other product keys, which use "pro", this value is the full word "productId".
	 */
	public static final String KEY_PRODUCT_ID = "productId";
	public static final String KEY_PRODUCT_INSPECTION = "prdctInspctn";
	public static final String KEY_PRODUCT_INSPECTIONS = "prdctInspctns";
	public static final String KEY_PRODUCT_INSPECTION_TEMPLATE = "prdctInspctnTmplt";
	public static final String KEY_PRODUCT_IN_ORDER_AMOUNT = "proIOAmnt";
	public static final String KEY_PRODUCT_IN_ORDER_QUANTITY = "proIOQnty";
	public static final String KEY_PRODUCT_IS_IN_STOCK_UNIT = "proInStkUnt";
	public static final String KEY_PRODUCT_LAST_STOCK_AMOUNT = "proLastStckAmnt";
	public static final String KEY_PRODUCT_LAST_STOCK_QUANTITY = "proLastStckCnt";
	public static final String KEY_PRODUCT_LATEST_EXPIRING_DATE = "proLED";
	public static final String KEY_PRODUCT_LATEST_EXPIRING_DATE_REQUIRED = "proLEDRqd";
	/**
	 * Singular, plural and required forms share one stem: "proLLyr", "proLLyr" + "s" and "proLLyr"
	 * + "Rqd".
	 */
	public static final String KEY_PRODUCT_LOCATING_LAYER = "proLLyr";
	public static final String KEY_PRODUCT_LOCATING_LAYERS = "proLLyrs";
	public static final String KEY_PRODUCT_LOCATING_LAYER_REQUIRED = "proLLyrRqd";
	/**
	 * Every package key from here to KEY_PRODUCT_PACKAGE_UNIT_NAME begins with "proPkg"; the rest
	 * is mostly initials such as "ADR", "GW" or "HP", so read them only through their constants.
	 */
	public static final String KEY_PRODUCT_PACKAGE = "proPkg";
	public static final String KEY_PRODUCT_PACKAGE_ACTUAL_DISCOUNT_RATE = "proPkgADR";
	public static final String KEY_PRODUCT_PACKAGE_ACTUAL_PRICE = "proPkgAP";
	public static final String KEY_PRODUCT_PACKAGE_BARCODE = "proPkgBC";
	public static final String KEY_PRODUCT_PACKAGE_COMMODITYCODE = "proPkgCC";
	public static final String KEY_PRODUCT_PACKAGE_DESCRIPTION = "proPkgDes";
	public static final String KEY_PRODUCT_PACKAGE_FULL_NAME = "proPkgFullNm";
	public static final String KEY_PRODUCT_PACKAGE_GROSS_WEIGHT = "proPkgGW";
	public static final String KEY_PRODUCT_PACKAGE_HIGHEST_PRICE = "proPkgHP";
	public static final String KEY_PRODUCT_PACKAGE_ID = "proPkgId";
	public static final String KEY_PRODUCT_PACKAGE_LOWEST_PRICE = "proPkgLP";
	public static final String KEY_PRODUCT_PACKAGE_MNEMONICCODE = "proPkgMC";
	public static final String KEY_PRODUCT_PACKAGE_NET_WEIGHT = "proPkgNW";
	public static final String KEY_PRODUCT_PACKAGE_PIECE_COUNT = "proPkgPcsCnt";
	public static final String KEY_PRODUCT_PACKAGE_PREFERENCE_WEIGHT = "proPkgPrfrWt";
	public static final String KEY_PRODUCT_PACKAGE_PROMOTION_BASE_COUNT = "proPkgPBC";
	public static final String KEY_PRODUCT_PACKAGE_PROMOTION_FREE_COUNT = "proPkgPFC";
	public static final String KEY_PRODUCT_PACKAGE_REFERENCE_PRICE = "proPkgRP";
	public static final String KEY_PRODUCT_PACKAGE_STOCK_CONTAIN_COUNT = "proPkgStkCCnt";
	public static final String KEY_PRODUCT_PACKAGE_STOCK_DESCRIPTION = "proPkgStkDes";
	public static final String KEY_PRODUCT_PACKAGE_STOCK_REFERENCE_PRICE = "proPkgStkRP";
	public static final String KEY_PRODUCT_PACKAGE_STOCK_UNIT_NAME = "proPkgStkUN";
	public static final String KEY_PRODUCT_PACKAGE_UNIT_NAME = "proPkgUN";
	public static final String KEY_PRODUCT_PRICE = "proPrc";
	public static final String KEY_PRODUCT_PRICE_ID = "proPrcId";
	public static final String KEY_PRODUCT_PROMOTION_COMMENT = "proPC";
	public static final String KEY_PRODUCT_PROMOTION_COMMENT_REQUIRED = "proPCRqd";
	public static final String KEY_PRODUCT_PROMOTION_MATERIALS = "proPMs";
	/**
	 * The single and list forms of an id key differ by a trailing "s" ("proPMId" and "proPMIds");
	 * the same holds for "proPTId" and "proPTIds" below.
	 */
	public static final String KEY_PRODUCT_PROMOTION_MATERIAL_ID = "proPMId";
	public static final String KEY_PRODUCT_PROMOTION_MATERIAL_IDS = "proPMIds";
	public static final String KEY_PRODUCT_PROMOTION_MATERIAL_REQUIRED = "proPMRqd";
	public static final String KEY_PRODUCT_PROMOTION_TYPES = "proPTs";
	public static final String KEY_PRODUCT_PROMOTION_TYPE_ID = "proPTId";
	public static final String KEY_PRODUCT_PROMOTION_TYPE_IDS = "proPTIds";
	public static final String KEY_PRODUCT_PROMOTION_TYPE_REQUIRED = "proPTRqd";
	/**
	 * The four purchase keys form a two-by-two grid over "Amnt"/"Cnt" and "Chrg"/"Free", e.g.
	 * "proPrchsAmntChrg" and "proPrchsCntFree".
	 */
	public static final String KEY_PRODUCT_PURCHASE_AMOUNT_CHARGE = "proPrchsAmntChrg";
	public static final String KEY_PRODUCT_PURCHASE_AMOUNT_FREE = "proPrchsAmntFree";
	public static final String KEY_PRODUCT_PURCHASE_QUANTITY_CHARGE = "proPrchsCntChrg";
	public static final String KEY_PRODUCT_PURCHASE_QUANTITY_FREE = "proPrchsCntFree";
	public static final String KEY_PRODUCT_QUANTITY = "proQnt";
	public static final String KEY_PRODUCT_REFERENCE_PRICE = "proRP";
	public static final String KEY_PRODUCT_SELL_AMOUNT = "proSellAmnt";
	public static final String KEY_PRODUCT_SELL_QUANTITY = "proSellCnt";
	public static final String KEY_PRODUCT_STOCK_QUANTITY = "proSQ";
	public static final String KEY_PRODUCT_UNIT_NAME = "proUN";
	public static final String KEY_PROGRESS = "prgrs";
	public static final String KEY_PROVIDER = "provider";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_QUALIFIED = "qualified";
	public static final String KEY_RATING = "rating";
	public static final String KEY_READ_TIME = "rdTm";
	public static final String KEY_RECEIVERS = "rcvrs";
	public static final String KEY_RECEIVER_IDS = "rcvrIds";
	public static final String KEY_RECEIVER_NAME = "rcvrNm";
	/**
	 * "rcdLstSz" is the list key "rcdLst" plus "Sz"; the two values are written out separately.
	 */
	public static final String KEY_RECORD_LIST = "rcdLst";
	public static final String KEY_RECORD_LIST_SIZE = "rcdLstSz";
	public static final String KEY_REFER_TO_EXAMINE_ATTR_ID = "ref2EA";
	public static final String KEY_REPEAT_WEEKS = "repwks";
	public static final String KEY_REQUEST_ID = "requestId";
	public static final String KEY_REQUIRED_ARRIVAL_TIME = "reqArvTm";
	public static final String KEY_RESPONSE_CODE = "responseCode";
	public static final String KEY_RESULT = "result";
	public static final String KEY_RESOURCE = "resource";
	public static final String KEY_ROLE = "role";
	/**
	 * The value is all lower case, "rpid", unlike the camel-case ids around it such as
	 * "requestId".
	 */
	public static final String KEY_ROUTE_PLAN_ID = "rpid";
	public static final String KEY_SERVER_API_VERSION = "srvrApiVer";
	public static final String KEY_SALE_AMOUNT = "slAmnt";
	public static final String KEY_SALE_PERCENT = "slPcnt";
	public static final String KEY_SEAT_COUNT = "seatCnt";
	public static final String KEY_SEAT_COUNT_REQUIRED = "seatCntRqd";
	public static final String KEY_SENDER = "sender";
	public static final String KEY_SENDER_ID = "senderId";
	public static final String KEY_SEND_TIME = "sendTime";
	public static final String KEY_SHELF_LAYERS = "shlflys";
	public static final String KEY_SHELF_LAYERS_REQUIRED = "shlflysRqd";
	public static final String KEY_SHORT_NAME = "shortName";
	public static final String KEY_SIGNATURE = "signature";
	public static final String KEY_STAFF = "staff";
	public static final String KEY_STAND_ALONE = "stndAln";
	public static final String KEY_START_DAY = "stdy";
	public static final String KEY_STATE = "state";
	public static final String KEY_STORE_AREA = "storeArea";
	public static final String KEY_STORE_AREA_REQUIRED = "storeAreaRqd";
	public static final String KEY_SUBJECT = "sbj";
	public static final String KEY_SUB_CATEGORY = "subCat";
	public static final String KEY_SUB_CATEGORY_DESCRIPTION = "subCatDes";
	public static final String KEY_SUB_CATEGORY_DESCRIPTION_REQUIRED = "subCatDesRqd";
	public static final String KEY_SUB_CATEGORY_ID = "subCatId";
	public static final String KEY_SUMMARY = "summary";
	public static final String KEY_TABLE_VERSION = "tbVsn";
	public static final String KEY_TARGET_DATE = "trgtDate";
	public static final String KEY_TARGET_ENTITY = "trgtEnt";
	public static final String KEY_TEMPLATE = "tmplt";
	public static final String KEY_TEXT_VALUE = "txtVal";
	public static final String KEY_TIMESTAMP = "timestamp";
	public static final String KEY_TRACK = "track";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TYPE_ID = "typeId";
	public static final String KEY_UPLOAD_PHOTO_IMMEDIATELY = "uplphimm";
	public static final String KEY_URL = "url";
	public static final String KEY_USED_FOR_FORM_TITLE = "usd4FmTtl";
	public static final String KEY_USER = "usr";
	public static final String KEY_USER_ID = "usrId";
	public static final String KEY_USER_NAME = "usrNm";
	public static final String KEY_USER_SET_COORDINATE = "usrSetCrdnt";
	public static final String KEY_UUID = "uuid";
	public static final String KEY_VALUE_TYPE = "valType";
	public static final String KEY_VERSION = "version";
	/**
	 * This is the only value here written wholly in capitals; with case-sensitive comparison
	 * "VIDEO" and "video" are different keys.
	 */
	public static final String KEY_VIDEO = "VIDEO";
	public static final String KEY_VISITATION = "vsttn";
	public static final String KEY_VISITATION_TEMPLATE = "vsttnTmplt";
	public static final String KEY_VISITS = "visits";
	public static final String KEY_VISITOR = "vstr";
	public static final String KEY_VISITOR_ID = "vstrId";
	public static final String KEY_WEEKDAY = "wdy";
	public static final String KEY_YEAR = "year";
	
	/**
	 * From here on the constants are gathered in short groups by the first letter of their names,
	 * and each group is ordered on its own, apart from the alphabetical run above.
	 */
	public static final String KEY_ACCURACY = "accuracy";
	public static final String KEY_ACTION = "action";
	public static final String KEY_ACCOUNT = "accnt";
	public static final String KEY_ACTIVE_CUSTOMER_NUMBER = "actvCustNmbr";
	
	public static final String KEY_ROLE_ID = "roleId";
	public static final String KEY_ROLES = "roles";
	/**
	 * Shares the "cst" stem with KEY_CUSTOMER_ID, not the "cust" stem used in the customer keys
	 * that follow.
	 */
	public static final String KEY_REMOVE_CUSTOMER_REASON = "cstRR";
	
	public static final String KEY_CUSTOMER_FAMILIARITY_LEVEL = "custFmlrLvl";
	public static final String KEY_COOPERATION_STATUS = "cpStatus";
	public static final String KEY_COOPERATION_STATUS_ID = "cpStatusId";
	public static final String KEY_COOPERATION_TYPE = "cpType";
	public static final String KEY_COOPERATION_TYPE_ID = "cpTypeId";
	public static final String KEY_CUSTOMER_LEVEL = "custLvl";
	public static final String KEY_NEW_CUSTOMER_NUMBER = "nuCustNmbr";
	public static final String KEY_CUSTOMER_PURCHASE_LEVEL = "custPrchsLvl";
	/**
	 * This customer-visit id is "vstId", on the same "vst" stem as the visit keys at the end of
	 * the class, not on a customer stem.
	 */
	public static final String KEY_CUSTOMER_VISIT_ID = "vstId";
	
	public static final String KEY_DIRECT_MANAGER = "dirMngr";
	
	/**
	 * The examine keys use three stems: "examnt" and "examnd", "examCmnt" and "examnNxtId", and
	 * "exmnNd" and "exmnRcd"; searching for one stem will miss the others.
	 */
	public static final String KEY_EXAMINANT = "examnt";
	public static final String KEY_EXAMINANT_CANDIDATE = "examntCndt";
	public static final String KEY_EXAMINANT_NAME = "examntNm";
	public static final String KEY_EXAMINE_COMMENT = "examCmnt";
	public static final String KEY_EXAMINE_NEXT_ID = "examnNxtId";
	public static final String KEY_EXAMINE_NODE = "exmnNd";
	public static final String KEY_EXAMINE_RECORD = "exmnRcd";
	public static final String KEY_EXAMINED = "examnd";
	public static final String KEY_EXHIBITION = "exhbn";
	public static final String KEY_EXHIBITION_ID = "exhbnId";
	public static final String KEY_EXHIBITIONS = "exhbns";
	public static final String KEY_EXHIBITIONS_DRAFT = "exhbnsDrft";
	public static final String KEY_EXHIBITION_TEMPLATE = "exhbnTmplt";
	/**
	 * The type key spells out "Typ", while the type-id keys shorten it to "T" ("exhbnTId",
	 * "exhbnTIds").
	 */
	public static final String KEY_EXHIBITION_TYPE = "exhbnTyp";
	public static final String KEY_EXHIBITION_TYPE_ID = "exhbnTId";
	public static final String KEY_EXHIBITION_TYPE_IDS = "exhbnTIds";
	
	public static final String KEY_HAS_SUPPLIED_PRODUCT = "hasSplyPro";
	
	public static final String KEY_IS_COOPERATED = "isCooped";
	public static final String KEY_IS_DEALER = "isDealer";
	public static final String KEY_IS_LEADER = "isLdr";
	public static final String KEY_IS_REGISTERED = "isRgstrd";
	public static final String KEY_IS_REGISTERED_REQUIRED = "isRgstrdRqd";
	
	public static final String KEY_LOST = "lost";
	
	public static final String KEY_MAIN_CATEGORY = "mainCat";
	public static final String KEY_MAIN_CATEGORY_ID = "mainCatId";
	public static final String KEY_MILEAGE = "mileage";
	
	/**
	 * This human-readable order id is "ordHRId", a key distinct from KEY_ORDER_NUMBER ("ordNmbr").
	 */
	public static final String KEY_ORDER_HUMAN_READABLE_ID = "ordHRId";
	public static final String KEY_ORGANIZATION = "org";
	public static final String KEY_ORGANIZATION_ADMINISTRATIVE_LEVEL = "orgAdminLvl";
	public static final String KEY_ORGANIZATION_ID = "orgId";
	public static final String KEY_ORGANIZATION_KIND = "orgKind";
	public static final String KEY_ORGANIZATION_LEVEL_NAME = "orgLvlNm";
	public static final String KEY_ORGANIZATION_NAME = "orgNm";
	
	/**
	 * In the plan keys a "2" marks the TO_ forms: TO_ADD is "custNum2Ad" and ADDED is
	 * "custNumAdd", TO_VISIT is "custNum2Vst" and VISITED is "custNumVstd"; the pairs differ by
	 * very little.
	 */
	public static final String KEY_PLAN_CUSTOMER_NUMBER_ADDED = "custNumAdd";
	public static final String KEY_PLAN_CUSTOMER_NUMBER_TO_ADD = "custNum2Ad";
	public static final String KEY_PLAN_CUSTOMER_NUMBER_TO_VISIT = "custNum2Vst";
	public static final String KEY_PLAN_CUSTOMER_NUMBER_VISITED = "custNumVstd";
	/**
	 * The PLAN_ prefix of these constant names does not appear in their values, so a PLAN_ key
	 * here cannot be told from any other key by its string.
	 */
	public static final String KEY_PLAN_FOREIGN_SHIP_ORDER_ID = "frgnShpOrdrId";
	public static final String KEY_PLAN_LAST_STATE_BEFORE_EXPIRE = "stBfrExpr";
	public static final String KEY_PLAN_NUMBER_TO_VISIT = "num2Vst";
	/**
	 * Achieved and target amounts follow the same "2" rule: "ordrAmAchvd" against "ordrAm2Achv".
	 */
	public static final String KEY_PLAN_ORDER_AMOUNT_ACHIEVED = "ordrAmAchvd";
	public static final String KEY_PLAN_ORDER_AMOUNT_TO_ACHIEVE = "ordrAm2Achv";
	public static final String KEY_PLAN_TOTAL_NUMBER_VISITED = "numVstd";
	public static final String KEY_POI = "poi";
	public static final String KEY_PREFERENCE = "prefns";
	public static final String KEY_PREFERENCE_PRODUCT_SUB_CATEGORIES = "prefProSubCats";
	public static final String KEY_PRODUCTS_IN_ORDER_OWNER_ID = "proIOOId";
	/**
	 * The four push-message keys all start with "pushMsg" and differ only in the tail.
	 */
	public static final String KEY_PUSH_MESSAGE_TYPE = "pushMsgType";
	public static final String KEY_PUSH_MESSAGE_TABLE_NAME = "pushMsgTblNm";
	public static final String KEY_PUSH_MESSAGE_CONTENT = "pushMsgCntnt";
	public static final String KEY_PUSH_MESSAGE_MIBILE_PHONE = "pushMsgMblPhn";
	
	public static final String KEY_RIVAL_COMPANY = "rvlCmpy";
	
	public static final String KEY_SHIPPER_NAME = "shprNm";
	/**
	 * Two of the shipper-option keys drop "Opt" from their values ("shprCstId", "shprOrgId"),
	 * while the dealer, organization and rival-company options keep it ("shprOptDlr",
	 * "shprOptOrg", "shprOptRvlCmpy").
	 */
	public static final String KEY_SHIPPER_OPT_CUSTOMER_ID = "shprCstId";
	public static final String KEY_SHIPPER_OPT_DEALER = "shprOptDlr";
	public static final String KEY_SHIPPER_OPT_ORGANIZATION = "shprOptOrg";
	public static final String KEY_SHIPPER_OPT_ORGANIZATION_ID = "shprOrgId";
	public static final String KEY_SHIPPER_OPT_RIVAL_COMPANY = "shprOptRvlCmpy";
	public static final String KEY_SUB_ORGANIZATIONS = "subOrgs";
	
	public static final String KEY_TASKS = "tasks";
	public static final String KEY_TOTAL_PRICE = "ttlPrc";
	
	public static final String KEY_VISIT_CUSTOMER_NUMBER = "vstCustNmbr";
	/**
	 * Enter and leave keys pair a time with its deviation: "vstET" with "vstETDvtn" and "vstLT"
	 * with "vstLTDvtn".
	 */
	public static final String KEY_VISIT_ENTER_DEVIATION = "vstETDvtn";
	public static final String KEY_VISIT_ENTER_TIME = "vstET";
	public static final String KEY_VISIT_LEAVE_DEVIATION = "vstLTDvtn";
	public static final String KEY_VISIT_LEAVE_TIME = "vstLT";
	public static final String KEY_VISIT_NUMBER = "vstNmbr";
	public static final String KEY_VISIT_PLAN = "vstPlan";
	public static final String KEY_VISIT_PLAN_CUSTOMER = "vstPlanCust";
	public static final String KEY_VISIT_PLAN_EXECUTIONS = "vstPlanExctns";
	/**
	 * The PLANED_ORDER value uses "Planed", and the VISITED_ORDER value uses "Actual" rather than
	 * a visited form; match both by value.
	 */
	public static final String KEY_VISIT_PLAN_PLANED_ORDER = "vstPlanedOrdr";
	public static final String KEY_VISIT_PLAN_VISITED_ORDER = "vstActualOrdr";
	public static final String KEY_VISIT_POINT_DEVIATION = "vstPntDvtn";
	/**
	 * Shares the "vst" stem with the other visit keys; new visit keys placed here keep the group
	 * together.
	 */
	public static final String KEY_VISIT_STAY_TIME = "vstStyTm";
}
