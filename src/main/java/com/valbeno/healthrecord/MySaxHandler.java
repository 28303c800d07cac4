/*
 * Builds an AnnotatedECG bean from a SAX parse of an annotated ECG XML document. startElement adds
 * each element name to nodeStrs, then checks the name and which ancestors are open (by membership,
 * not order). It either copies an attribute straight into the bean or records codeType and
 * nodeType for later. characters uses those two fields to route text into the right setter: sample
 * digits per lead code, the subject name, or the interpretation statement. endElement pops
 * nodeStrs and clears the routing fields when digits, value or name closes; getAnnotatedECG is
 * read once parsing ends.
 */
package com.valbeno.healthrecord;

import com.valbeno.healthrecord.bean.AnnotatedECG;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class MySaxHandler extends DefaultHandler {
	/**
	 * Stays null under the no-arg constructor until an AnnotatedECG element opens, and that
	 * element also replaces any bean passed to the constructor; every setter below needs it
	 * non-null, so the other matched elements must come after it opens.
	 */
	private AnnotatedECG annotatedECG;
	private String content;
	/**
	 * Names of the open elements, outermost first; it includes the current element, because the
	 * name is added before the checks run.
	 */
	private List<String> nodeStrs = new ArrayList<>();
	/**
	 * Code attribute of the last matched code or methodCode element: a lead code for the digits
	 * that follow, or a measurement code for the next value.
	 */
	private String codeType = "";
	/**
	 * Set to digits, name or value to tell characters which text to capture; empty means no text
	 * is taken.
	 */
	private String nodeType = "";
	/**
	 * Gathers text that arrives over several characters calls; it is emptied at every element
	 * start, so each captured element begins from nothing.
	 */
	private StringBuilder sb = new StringBuilder();

	public MySaxHandler() {
		super();
	}

	public MySaxHandler(AnnotatedECG annotatedECG) {
		super();
		this.annotatedECG = annotatedECG;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String eleName, String localName, Attributes attributes) throws SAXException {
		super.startElement(uri, eleName, localName, attributes);
		nodeStrs.add(eleName);

		if ("AnnotatedECG".equals(eleName)) {
			annotatedECG = new AnnotatedECG();

		} else if ("id".equals(eleName) && nodeStrs.contains("trialSubject") && nodeStrs.contains("subject")
				&& nodeStrs.contains("subjectAssignment") && nodeStrs.contains("componentOf")) {
			String idStr = attributes.getValue("extension");
			// The subject id comes from the extension attribute of an id nested inside both
			// trialSubject and componentOf.
			annotatedECG.setId(idStr);

		} else if("name".equals(eleName) && nodeStrs.contains("subjectDemographicPerson")
				&& nodeStrs.contains("trialSubject") && nodeStrs.contains("subject")
				&& nodeStrs.contains("subjectAssignment")){
			
			// The name text arrives later in characters, so only the capture mode is set here.
			nodeType = eleName;
			
		}else if ("low".equals(eleName) && nodeStrs.contains("effectiveTime")) {
			String lowTime = attributes.getValue("value");
			annotatedECG.setLowTime(lowTime);
		} else if ("high".equals(eleName) && nodeStrs.contains("effectiveTime")) {
			String highTime = attributes.getValue("value");
			annotatedECG.setHighTime(highTime);

		} else if ("code".equals(eleName) && nodeStrs.contains("sequence") && nodeStrs.contains("component")
				&& nodeStrs.contains("sequenceSet")) {
			codeType = attributes.getValue("code");

		} else if ("digits".equals(eleName) && nodeStrs.contains("sequence") && nodeStrs.contains("component")
				&& nodeStrs.contains("sequenceSet") && nodeStrs.contains("value")
				&& !nodeStrs.contains("derivation")) {
			// Excluding derivation keeps digits under a derivation element out, so only the other
			// waveforms reach the lead setters.
			nodeType = eleName;

		} else if (("methodCode".equals(eleName) || "code".equals(eleName)) && nodeStrs.contains("annotation")
				&& nodeStrs.contains("component") && nodeStrs.contains("annotationSet")
				&& nodeStrs.contains("subjectOf") && nodeStrs.contains("derivedSeries")
				&& nodeStrs.contains("derivation") ) {

			codeType = attributes.getValue("code");

		} else if ("value".equals(eleName) && nodeStrs.contains("annotation")
				&& nodeStrs.contains("component") && nodeStrs.contains("annotationSet")
				&& nodeStrs.contains("subjectOf") && nodeStrs.contains("derivedSeries")
				&& nodeStrs.contains("derivation") ) {

			String valueStr = attributes.getValue("value");

			if ("MDC_ECG_TIME_PD_P".equals(codeType)) {
				annotatedECG.setP(valueStr);
			} else if ("MDC_ECG_HEART_RATE".equals(codeType)) {
				annotatedECG.setHR(valueStr);
			} else if ("MDC_ECG_TIME_PD_PR".equals(codeType)) {
				annotatedECG.setPR(valueStr);
			} else if ("MDC_ECG_TIME_PD_QRS".equals(codeType)) {
				annotatedECG.setQRS(valueStr);
			} else if ("MDC_ECG_TIME_PD_QT".equals(codeType)) {
				annotatedECG.setQT(valueStr);
			} else if ("MDC_ECG_TIME_PD_QTc".equals(codeType)) {
				annotatedECG.setQTc(valueStr);
			} else if ("MDC_ECG_ANGLE_P_FRONT".equals(codeType)) {
				annotatedECG.setP2(valueStr);
			} else if ("MDC_ECG_ANGLE_QRS_FRONT".equals(codeType)) {
				annotatedECG.setQRS2(valueStr);
			} else if ("MDC_ECG_ANGLE_T_FRONT".equals(codeType)) {
				annotatedECG.setT(valueStr);
			} else if ("EDAN_RV5".equals(codeType)) {
				annotatedECG.setRV5(valueStr);
			} else if ("EDAN_SV1".equals(codeType)) {
				annotatedECG.setSV1(valueStr);
			} else {
				// Any unlisted code sets nodeType so that characters can read the element's text;
				// it keeps that text only for MDC_ECG_INTERPRETATION_STATEMENT.
				nodeType = eleName;
			}
		} 
		else if (("administrativeGenderCode".equals(eleName)) && nodeStrs.contains("subjectDemographicPerson")
				&& nodeStrs.contains("trialSubject") && nodeStrs.contains("subject")
				&& nodeStrs.contains("subjectAssignment")) {

			String sex = attributes.getValue("displayName");
			annotatedECG.setSex(sex);

		}
	
		sb.setLength(0);

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);

		content = new String(ch, start, length);
		// Every chunk inside a digits element is kept; nodeType is cleared when digits closes, so
		// whitespace between elements is never taken as samples.
		if ("digits".equals(nodeType)) {

			// Each chunk is appended and the setter gets the whole buffer so far, so the last call
			// holds the full text: chunks "1 2 " then "3" give "1 2 " and then "1 2 3". A lead
			// code not listed here stores nothing.
			if ("MDC_ECG_LEAD_I".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_I(sb.toString());
			} else if ("MDC_ECG_LEAD_II".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_II(sb.toString());
			} else if ("MDC_ECG_LEAD_III".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_III(sb.toString());
			} else if ("MDC_ECG_LEAD_AVR".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_aVR(sb.toString());
			} else if ("MDC_ECG_LEAD_AVL".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_aVL(sb.toString());
			} else if ("MDC_ECG_LEAD_AVF".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_aVf(sb.toString());
			} else if ("MDC_ECG_LEAD_V1".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_V1(sb.toString());
			} else if ("MDC_ECG_LEAD_V2".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_V2(sb.toString());
			} else if ("MDC_ECG_LEAD_V3".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_V3(sb.toString());
			} else if ("MDC_ECG_LEAD_V4".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_V4(sb.toString());
			} else if ("MDC_ECG_LEAD_V5".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_V5(sb.toString());
			} else if ("MDC_ECG_LEAD_V6".equals(codeType)) {
				sb.append(content);
				annotatedECG.setDigits_V6(sb.toString());
			}

		}
		else if("name".equals(nodeType)){
			
			// Each call overwrites the name with just this chunk rather than appending it.
			annotatedECG.setName(content);
		}

		// This is a separate if, not an else-if: nodeType becomes value only in startElement's
		// unmatched-code branch, and that text builds up in the same buffer as the digits.
		if ("value".equals(nodeType) && "MDC_ECG_INTERPRETATION_STATEMENT".equals(codeType)) {
			sb.append(content);
			annotatedECG.setResult(sb.toString());
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// pops the last entry of the element stack
		int pos = -1;
		for (int i = 0; i < nodeStrs.size(); i++) {
			localName.equals(nodeStrs.get(i));
			pos = i;
		}

		if (pos != -1) {
			nodeStrs.remove(pos);
		}

		// Clearing codeType as well means each digits or value element needs its own preceding
		// code element; closing any name, digits or value element, wherever it sits, resets both
		// fields.
		if (localName.equals("digits") || localName.equals("value") ||  localName.equals("name")) {
			nodeType = "";
			codeType = "";
		}

	}

	/**
	 * Read after the parse ends; null if the no-arg constructor was used and no AnnotatedECG
	 * element appeared.
	 */
	public AnnotatedECG getAnnotatedECG() {
		return annotatedECG;
	}
}
