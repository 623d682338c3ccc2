/*
 * Turns program XML files into app data. readXmlFile maps the root attributes of one list entry
 * onto a ProgramList. readXmlFileToSaveProgram loads the program file named after programName,
 * converts its element tree to a fastjson object, binds that to ProgramInfoRPTP and stores it
 * through BaseResolver. Both go through parse, and every failure reaches callers as IOException.
 */
package com.garrozo.hyclient.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.http.rpto.ProgramInfoRPTP;
import com.garrozo.hyclient.app.App;
import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.database.bean.ProgramList;
import com.garrozo.hyclient.database.resolver.BaseResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * U盘节目的 XML，复制到 emj/program/ 后读取：
 * programlist/*.xml 每个文件一项 &lt;programlist programName startTime endTime/&gt;；
 * &lt;programName&gt;.xml 为节目，属性名与服务器节目 JSON（ProgramInfoRPTP）的字段相同：
 * &lt;program&gt; 含 &lt;layout&gt;（getLayoutVOS），&lt;layout&gt; 含 &lt;material&gt;（getMaterialVOS），
 * 字幕素材含 &lt;text&gt;（getTextDeployVO）。素材文件在 common/ 中。
 */
public class XmlUtils {

	/**
	 * 读取节目清单中的一项
	 */
	public static ProgramList readXmlFile(String path) throws IOException {
		Element root = parse(new File(path));
		ProgramList programList = new ProgramList();
		// getAttribute returns an empty string, not null, for an attribute that is absent.
		programList.setProgramName(root.getAttribute("programName"));
		programList.setStartTime(root.getAttribute("startTime"));
		programList.setEndTime(root.getAttribute("endTime"));
		return programList;
	}

	/**
	 * 读取节目 XML 并存入数据库，来源为 "U"
	 */
	public static void readXmlFileToSaveProgram(String programName) throws IOException {
		File file = new File(Constants.SDCARD_ROOT + Constants.EMJ_FOLDER + "program/" + programName + ".xml");
		// Every attribute value enters the JSON as a string; matching values to ProgramInfoRPTP's
		// fields is left to fastjson's binding.
		ProgramInfoRPTP program = toJson(parse(file)).toJavaObject(ProgramInfoRPTP.class);
		try {
			BaseResolver.savePargram(App.getInstance().getContentResolver(), program, "U", 0);
		} catch (Exception e) {
			// Any failure while saving, checked or not, is rethrown as IOException, so callers
			// deal with a single exception type.
			throw new IOException("节目保存失败: " + file, e);
		}
	}

	private static Element parse(File file) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (IOException e) {
			// IOException passes through unchanged, while parser-configuration and SAX errors are
			// wrapped, so the method declares only IOException.
			throw e;
		} catch (Exception e) {
			throw new IOException("XML 解析失败: " + file, e);
		}
	}

	/**
	 * 属性为字段，子元素 layout/material 为列表、text 为对象
	 */
	private static JSONObject toJson(Element element) {
		JSONObject json = new JSONObject();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			json.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			// Whitespace text, comments and other non-element nodes between the tags are skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			JSONObject child = toJson((Element) node);
			if ("text".equals(node.getNodeName())) {
				json.put("getTextDeployVO", child);
			} else {
				// Any child other than text or layout, whatever its name, goes into
				// getMaterialVOS.
				String list = "layout".equals(node.getNodeName()) ? "getLayoutVOS" : "getMaterialVOS";
				// The array is created on the first such child, so an element with no layout
				// children has no getLayoutVOS key at all; repeated children are appended in
				// document order.
				if (json.getJSONArray(list) == null) {
					json.put(list, new JSONArray());
				}
				json.getJSONArray(list).add(child);
			}
		}
		return json;
	}
}
