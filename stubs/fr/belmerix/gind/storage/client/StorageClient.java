// Stand-in for the storage service and its client: JSON documents kept in memory, per instance.
package fr.belmerix.gind.storage.client;

import com.mongodb.DBObject;
import com.mongodb.util.JSON;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.storage.GJaxbPut;
import fr.belmerix.gind.storage.GJaxbPutResponse;
import fr.belmerix.gind.storage.GJaxbQuery;
import fr.belmerix.gind.storage.GJaxbQueryResponse;
import fr.belmerix.gind.storage.GJaxbRemove;
import fr.gind.emac.storage.Fault;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StorageClient {

	private Map<String, Map<String, DBObject>> collections = new LinkedHashMap<String, Map<String, DBObject>>();

	public StorageClient(String address) {
	}

	private Map<String, DBObject> collection(String name) {
		return collections.computeIfAbsent(name, n -> new LinkedHashMap<String, DBObject>());
	}

	public GJaxbPutResponse put(GJaxbPut request) {
		GJaxbPutResponse response = new GJaxbPutResponse();
		response.setId(UUID.randomUUID().toString());
		collection(request.getCollection()).put(response.getId(), (DBObject) JSON.parse(request.getAny().getTextContent()));
		return response;
	}

	public GJaxbQueryResponse query(GJaxbQuery request) throws Fault {
		DBObject query = (DBObject) JSON.parse(request.getQuery());
		GJaxbQueryResponse response = new GJaxbQueryResponse();
		try {
			Document document = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().newDocument();
			for (Map.Entry<String, DBObject> entry : collection(request.getCollection()).entrySet()) {
				if (query.keySet().stream().allMatch(key -> Objects.equals(query.get(key), valueAt(entry.getValue(), key)))) {
					Element result = document.createElement("result");
					result.setTextContent(entry.getKey() + ":" + JSON.serialize(entry.getValue()));
					response.getAny().add(result);
				}
			}
		} catch (Exception e) {
			throw new Fault(e.getMessage());
		}
		return response;
	}

	private Object valueAt(Object value, String path) {
		for (String key : path.split("\\.")) {
			value = value instanceof DBObject ? ((DBObject) value).get(key) : null;
		}
		return value;
	}

	public void remove(GJaxbRemove request) {
		collection(request.getCollection()).remove(request.getId());
	}
}
